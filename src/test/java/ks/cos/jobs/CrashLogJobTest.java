/*
 * Installs AppUncaughtExceptionHandler on top of a recording handler, then lets a worker thread
 * throw. The previous default handler is restored in finally, so other tests keep theirs. The test
 * then expects exactly one file in the cache path's log folder, holding the exception and the
 * device model. It also expects the process to have been killed and the exception to have reached
 * the handler underneath exactly once.
 */
package ks.cos.jobs;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import ks.cos.AppTestBase;
import ks.cos.app.AppUncaughtExceptionHandler;
import ks.cos.app.MCApplication;
import ks.cos.utils.FileUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** Job 23: a thread that crashes leaves its stack trace under the cache path's log folder. */
public class CrashLogJobTest extends AppTestBase {

	@Test
	public void crashWritesItsStackTraceToTheLogFolder() throws Exception {
		MCApplication app = (MCApplication) RuntimeEnvironment.getApplication();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> passedOn = new ArrayList<>();
		try {
			// the system's handler, then the app's over it as MCApplication installs it
			Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
			// Built while the recording handler is the default, the app's handler can pass the
			// exception on to it, which passedOn counts.
			Thread.setDefaultUncaughtExceptionHandler(new AppUncaughtExceptionHandler(app, app));
			Thread worker = new Thread(() -> {
				throw new IllegalStateException("worker broke");
			});
			worker.start();
			// The uncaught handler runs on the worker thread before it ends, so join ensures the
			// log has been written.
			worker.join();
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		// listFiles returns null if the folder was never created, which would fail the next line
		// with a NullPointerException.
		File[] logs = new File(FileUtils.getFileCachePath(), "log").listFiles();
		assertEquals(1, logs.length);
		String log = new String(Files.readAllBytes(logs[0].toPath()), UTF_8);
		assertTrue(log, log.contains("IllegalStateException: worker broke") && log.contains("Android.MODEL"));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals(1, passedOn.size());
	}
}
