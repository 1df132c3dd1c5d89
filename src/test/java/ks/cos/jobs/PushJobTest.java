/*
 * Feeds push broadcasts straight to MyReceiver.onReceive and checks their effects on the stored
 * preferences, the test service's customer record and the open activities. A registration id
 * broadcast is stored locally and reaches the service; a notification whose JSON extra has no_type
 * 8 clears the stored login, while another type leaves it in place.
 */
package ks.cos.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import ks.cos.AppTestBase;
import ks.cos.base.SimpleWebActivity;
import ks.cos.ui.activity.LoginActivity;
import ks.cos.ui.service.MyReceiver;
import ks.cos.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 22: the push service's broadcasts to a logged-in app: the registration id, then a forced logout. */
public class PushJobTest extends AppTestBase {

	@Test
	public void registrationIdIsBoundAndType8ForcesLogout() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		int id = loginDemoCustomer();
		// A login screen and a web page are both open, so the forced logout can be seen to finish
		// the page but keep the login screen.
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Activity page = Robolectric.buildActivity(SimpleWebActivity.class,
				SimpleWebActivity.getIntent(app, "关于我们", service.url() + "/page/about")).setup().get();

		new MyReceiver().onReceive(app, new Intent(JPushInterface.ACTION_REGISTRATION_ID)
				.putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg-7"));
		assertEquals("reg-7", PreferenceUtils.getString(app, "registrationid"));
		// The id reaches the service asynchronously, so the test waits for the _regId field before
		// reading it.
		waitFor(() -> service.customerRecord(id).has("_regId"));
		assertEquals("reg-7", service.customerRecord(id).get("_regId").getAsString());

		// another type only notifies; type 8 logs out
		new MyReceiver().onReceive(app, received("{\"no_type\":\"3\",\"orderType\":\"1\",\"infoId\":5}"));
		assertEquals(id, PreferenceUtils.getInt(app, "id", 0));
		new MyReceiver().onReceive(app, received("{\"no_type\":\"8\"}"));
		// Idling the main looper runs the work the type 8 broadcast queued there before the checks
		// below.
		shadowOf(Looper.getMainLooper()).idle();
		// The default of -1 tells a stored 0 apart from a missing key.
		assertEquals(0, PreferenceUtils.getInt(app, "id", -1));
		assertEquals("强制下线，请重新登录", ShadowToast.getTextOfLatestToast());
		assertTrue(page.isFinishing());
		assertFalse(login.isFinishing());
	}

	/**
	 * Wraps the JSON as the extra of a notification-received broadcast, under the extra key the
	 * push library uses.
	 */
	private static Intent received(String extra) {
		return new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra("cn.jpush.android.EXTRA", extra);
	}
}
