/*
 * Confirms the service's first trip as an order. confirmScreen logs the demo customer in and
 * fetches the inquiry's detail from the service. It then opens the confirm screen with that detail
 * and one of its guides as JSON extras, and waits until two coupons show as usable. The test
 * checks the filled fields, opens the price dialog, picks the coupon at list position 1, fills in
 * the contact and submits. The service's trip must then have state 7, the guide and the price
 * after the coupon, and the confirm screen must finish.
 */
package ks.cos.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evravia.visitor.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.time.Duration;

import ks.cos.AppTestBase;
import ks.cos.entity.XunjiaDeitailEntity;
import ks.cos.protocol.XunjiaDetailNormalTask;
import ks.cos.ui.activity.ComformAskOrderActivity;
import ks.cos.ui.activity.OrderDetailActivity;
import ks.cos.ui.dialog.PriceDetailDialog;
import ks.cos.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 10: confirming an inquiry with the picked guide, a coupon and the contact. */
public class ConfirmOrderJobTest extends AppTestBase {

	@Test
	public void confirmWithCouponMakesTheOrderAndOpensItsDetail() throws Exception {
		Activity confirm = confirmScreen(service.table("trips").get(0).getAsJsonObject(), 0);
		assertEquals("林导", text(confirm, R.id.name));
		assertEquals("¥3000", text(confirm, R.id.money));
		assertEquals("3人（成人2人，儿童1人）", text(confirm, R.id.count));
		assertEquals("13800000000", text(confirm, R.id.phone));
		// Clicks on every pass until the price dialog is the latest dialog, so that a tap made
		// before the screen can show it does no harm.
		waitFor(() -> confirm.findViewById(R.id.quotedPrice).performClick() && ShadowDialog.getLatestDialog() instanceof PriceDetailDialog);

		confirm.findViewById(R.id.check).performClick();
		((ListView) confirm.findViewById(R.id.lv)).performItemClick(null, 1, 0); // the 100 one
		((TextView) confirm.findViewById(R.id.nickName)).setText("小游");
		((TextView) confirm.findViewById(R.id.email)).setText("xiaoyou@mail.example");
		comfirm(confirm).performClick();
		waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
		Intent detail = shadowOf(confirm).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		JsonObject trip = service.table("trips").get(0).getAsJsonObject();
		assertEquals(trip.get("orderId").getAsString(), detail.getStringExtra("id"));
		// The default passed here is true, so reading false proves that the extra was set to
		// false.
		assertFalse(detail.getBooleanExtra("hot", true));
		assertEquals(7, trip.get("State").getAsInt());
		assertEquals("1", trip.get("guideId").getAsString());
		// 3000 less the 100 coupon gives 2900.00.
		assertEquals("2900.00", trip.get("orderPrice").getAsString());
		finishBackgroundWork();
		// Lets background work end and the main looper run 500 ms of delayed tasks before the
		// finish is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(confirm.isFinishing());
	}

	/** The confirm screen as an inquiry's detail opens it for the guide quoting at that position. */
	public static Activity confirmScreen(JsonObject trip, int guide) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		loginDemoCustomer();
		// Stored so that the phone field can be checked against 13800000000.
		PreferenceUtils.setString(app, "phone", "13800000000");
		XunjiaDeitailEntity inquiry = new XunjiaDetailNormalTask().request(trip.get("orderId").getAsString()).entity;
		Intent intent = new Intent(app, ComformAskOrderActivity.class)
				.putExtra("entity", new Gson().toJson(inquiry))
				.putExtra("guide", new Gson().toJson(inquiry.getGuideorder().get(guide)));
		Activity confirm = Robolectric.buildActivity(ComformAskOrderActivity.class, intent).setup().get();
		// The coupon count is loaded in the background, so the screen is returned only once it
		// reads "2张可用".
		waitFor(() -> "2张可用".equals(text(confirm, R.id.couponNum)));
		return confirm;
	}

	/**
	 * The submit button is found as the last child of the email field's parent, so a change to
	 * that layout changes what this returns.
	 */
	public static android.view.View comfirm(Activity confirm) {
		ViewGroup col = (ViewGroup) confirm.findViewById(R.id.email).getParent();
		return col.getChildAt(col.getChildCount() - 1);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
