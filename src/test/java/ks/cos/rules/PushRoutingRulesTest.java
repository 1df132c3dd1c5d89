/*
 * Sends MyReceiver a JPush notification-opened broadcast whose extra is a JSON string, then reads
 * which activity it started from the application shadow. Routing depends on no_type, orderType and
 * infoId. Nothing opens unless a customer id is stored in preferences.
 */
package ks.cos.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import ks.cos.AppTestBase;
import ks.cos.ui.activity.CouponListActivity;
import ks.cos.ui.activity.HomeActivity;
import ks.cos.ui.activity.HotXunjiaDetailActivity;
import ks.cos.ui.activity.NormalXunjiaDetailActivity;
import ks.cos.ui.activity.OrderDetailActivity;
import ks.cos.ui.service.MyReceiver;
import ks.cos.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** MyReceiver: which screen an opened notification opens, by its type and order type. */
public class PushRoutingRulesTest extends AppTestBase {

	/**
	 * One application context both receives the broadcast and records started activities.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void openedNotificationOpensTheScreenOfItsType() {
		PreferenceUtils.setInt(app, "id", 1);
		assertEquals(CouponListActivity.class.getName(), open("{\"no_type\":\"2\"}").getComponent().getClassName());
		// A numeric infoId such as 12 and a string infoId such as "14" both come out as String
		// "id" extras.
		Intent hot = open("{\"no_type\":\"3\",\"orderType\":\"1\",\"infoId\":12}");
		assertEquals(HotXunjiaDetailActivity.class.getName(), hot.getComponent().getClassName());
		assertEquals("12", hot.getStringExtra("id"));
		assertEquals(NormalXunjiaDetailActivity.class.getName(),
				open("{\"no_type\":\"3\",\"orderType\":\"2\",\"infoId\":13}").getComponent().getClassName());
		Intent order = open("{\"no_type\":\"4\",\"orderType\":\"1\",\"infoId\":\"14\"}");
		assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
		// orderType 1 sets hot to true. For orderType 2 the default of true is passed, so a false
		// result proves the receiver set it.
		assertTrue(order.getBooleanExtra("hot", false) && "14".equals(order.getStringExtra("id")));
		Intent normalOrder = open("{\"no_type\":\"6\",\"orderType\":\"2\",\"infoId\":15}");
		assertEquals(OrderDetailActivity.class.getName(), normalOrder.getComponent().getClassName());
		assertTrue(!normalOrder.getBooleanExtra("hot", true) && "15".equals(normalOrder.getStringExtra("id")));
		Intent home = open("{\"no_type\":\"5\"}");
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// NEW_TASK is required because the start comes from the application context, not from an
		// activity.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		// type 1 only tells the running screens; a malformed extra opens nothing
		assertNull(open("{\"no_type\":\"1\"}"));
		assertNull(open("{}"));
	}

	@Test
	public void loggedOutOpensNothing() {
		// No "id" preference is set in this test, so the receiver opens nothing.
		assertNull(open("{\"no_type\":\"2\"}"));
	}

	private Intent open(String extra) {
		new MyReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra("cn.jpush.android.EXTRA", extra));
		// getNextStartedActivity removes the intent it returns, so each call sees only its own
		// start, or null if nothing was started.
		return shadowOf(app).getNextStartedActivity();
	}
}
