/*
 * Records an uncaught throwable. It appends the model, release and fingerprint as three extra
 * stack frames, logs the trace and writes it to a log file under the cache path. It then hands the
 * trace to an optional listener and kills the process. The previous default handler is captured at
 * construction and called after handling.
 */
package ks.cos.app;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import ks.cos.utils.FileTool;
import ks.cos.utils.FileUtils;

public class AppUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private Context context;

	private OnHandlerExceptionListener listener;

	public AppUncaughtExceptionHandler(Context context, OnHandlerExceptionListener listener) {
		this.context = context;
		// Read at construction, so the object must be built before it is installed as the default,
		// or it would capture itself.
		this.mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		this.listener = listener;
	}

	public interface OnHandlerExceptionListener {
		void handExceptionResult(String log, String phoneInfo, String systemVersion);

		Class<?> restartClass();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		// *********处理**********//
		handleException(throwable);
		mDefaultHandler.uncaughtException(thread, throwable);
	}

	private void handleException(Throwable throwable) {
		// A null throwable returns before the try block, so the finally does not kill the process.
		if (throwable == null) {
			return;
		}

		try {
			final Writer result = new StringWriter();
			final PrintWriter printWriter = new PrintWriter(result);
			final StackTraceElement[] trace = throwable.getStackTrace();
			// E.g. a 20-frame trace becomes 23 frames, with model, release and fingerprint at
			// indices 20, 21 and 22.
			StackTraceElement[] trace2 = new StackTraceElement[trace.length + 3];
			System.arraycopy(trace, 0, trace2, 0, trace.length);
			trace2[trace.length + 0] = new StackTraceElement("Android", "MODEL", Build.MODEL, -1);
			trace2[trace.length + 1] = new StackTraceElement("Android", "VERSION", Build.VERSION.RELEASE, -1);
			trace2[trace.length + 2] = new StackTraceElement("Android", "FINGERPRINT", Build.FINGERPRINT, -1);

			// Storing the extended array on the throwable is what makes printStackTrace include
			// the device frames.
			throwable.setStackTrace(trace2);
			throwable.printStackTrace(printWriter);
			String message = result.toString();
			printWriter.close();

			// 打印到Log中
			Log.e("Log", "" + message);
			// 保存到缓存目录
			SimpleDateFormat sdf = new SimpleDateFormat("");
			FileTool.createNewFile(FileUtils.getFileCachePath() + "/log" + File.separator + "log_" + sdf.format(Calendar.getInstance().getTime()) + ".txt", message);

			if (listener != null) {
				listener.handExceptionResult(message, trace2[trace.length + 0].toString(), trace2[trace.length + 1].toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even when logging or the listener throws, so any non-null throwable ends the
			// process.
			android.os.Process.killProcess(android.os.Process.myPid());

		}
	}

}
