package ks.cos;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;
import ks.cos.protocol.LoginTask;
import ks.cos.utils.PreferenceUtils;
import servicestub.ServiceReplacement;

/**
 * Starts the service replacement on 127.0.0.1 and points the app at it through the
 * "service.url" setting, as a run of the app does; the app itself comes from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected ServiceReplacement service;

	@Before
	public void startService() throws Exception {
		service = ServiceReplacement.start(0);
		// The app reads the service address from this property, so it must be set before any
		// screen is built.
		System.setProperty("service.url", service.url());
	}

	@After
	public void stopService() throws Exception {
		// Pending background work is finished while the service still runs, so its requests are
		// still answered.
		finishBackgroundWork();
		service.stop();
		System.clearProperty("service.url");
		// screens left open must not receive the next test's events
		Field field = EventBus.class.getDeclaredField("defaultInstance");
		field.setAccessible(true);
		// With the static field null, the next EventBus.getDefault() creates a new bus with no
		// registrations.
		field.set(null, null);
	}

	/** Logs the seed's demo customer in at the service and stores the id, as LoginActivity does. */
	public static int loginDemoCustomer() throws Exception {
		// Uses the demo phone and password from the service's seed; the "id" key is where screens
		// look for the logged-in customer.
		int id = new LoginTask().request("13800000000", "123456", null).customer.getCusId();
		PreferenceUtils.setInt(RuntimeEnvironment.getApplication(), "id", id);
		return id;
	}

	/**
	 * Waits until each screen's background thread has handled the messages it holds now, such as
	 * the rest of a save that has already started the next screen, and until the image loader's
	 * threads have no picture to load, so that none of their work, which ends on the main thread,
	 * runs on into the next test.
	 */
	public static void finishBackgroundWork() throws ReflectiveOperationException {
		// Copied so the set being posted to stays fixed while the latch is counted.
		List<Looper> loopers = new ArrayList<>(ShadowLooper.getAllLoopers());
		CountDownLatch done = new CountDownLatch(loopers.size());
		for (Looper looper : loopers) {
			// Each background looper runs countDown only after the messages it already holds. The
			// main looper is counted at once, since waitFor idles it anyway, and so is a looper
			// that refuses the post, so the wait cannot hang on it.
			if (looper == Looper.getMainLooper() || !new Handler(looper).post(done::countDown)) {
				done.countDown();
			}
		}
		// waitFor keeps idling the main looper, so background work that posts back to it can go
		// on.
		waitFor(() -> done.getCount() == 0);

		// The engine is null before the image loader is set up; then no pools are collected and
		// the wait below passes at once.
		Object engine = field(ImageLoader.getInstance(), "engine");
		List<ThreadPoolExecutor> pools = new ArrayList<>();
		// These are the library's private field names; getDeclaredField throws if one is not
		// there.
		for (String name : new String[] {"taskDistributor", "taskExecutor", "taskExecutorForCachedImages"}) {
			Object pool = engine == null ? null : field(engine, name);
			if (pool instanceof ThreadPoolExecutor) {
				pools.add((ThreadPoolExecutor) pool);
			}
		}
		// Both must hold: a task can be queued while no thread is active yet.
		waitFor(() -> pools.stream().allMatch(pool -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty()));
	}

	/**
	 * Stops the resend countdown of the register or password screen: its timer thread goes on
	 * posting each second to the main thread, past the end of the test, until the screen sees zero.
	 */
	public static void stopCountdown(Activity screen) throws ReflectiveOperationException {
		((Timer) field(screen, "timer")).cancel();
	}

	/**
	 * Adds to the service, as its newest, a copy of an inquiry or order under a new id and in the
	 * given state, as another booking of the customer would.
	 */
	public JsonObject newerCopy(String orderId, int state) {
		// The table size and the new id are taken under one lock together with the add.
		synchronized (service) {
			JsonArray trips = service.table("trips");
			for (JsonElement trip : trips) {
				if (orderId.equals(trip.getAsJsonObject().get("orderId").getAsString())) {
					JsonObject newer = trip.getAsJsonObject().deepCopy();
					// The id is 900 plus the table size before the add, for example "903" with
					// three trips.
					newer.addProperty("orderId", String.valueOf(900 + trips.size()));
					newer.addProperty("State", state);
					trips.add(newer);
					return newer;
				}
			}
		}
		throw new AssertionError("no trip " + orderId);
	}

	/**
	 * getDeclaredField searches only the object's own class, so a field declared in a superclass
	 * throws NoSuchFieldException.
	 */
	public static Object field(Object owner, String name) throws ReflectiveOperationException {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** Runs the main looper until the condition holds, while background threads do their work. */
	public static void waitFor(BooleanSupplier condition) {
		// Gives up after 15 seconds, polling every 20 ms.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// Runs every main-looper task that is due, so results posted by background threads
			// land before the check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Keeps the interrupt flag set; polling goes on until the deadline.
				Thread.currentThread().interrupt();
			}
		}
		fail("condition not reached in time");
	}
}
