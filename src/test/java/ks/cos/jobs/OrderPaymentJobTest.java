/*
 * Opens the demo customer's unpaid hot order with MyOrdersJobTest's helpers. It checks the detail
 * and the contact and trip screens it opens. It then pays through WeChat and Alipay while both
 * payment classes answer unpaid, and through Alipay again once PayTask answers paid. The second
 * test opens a normal order by id without the list. It checks the price breakdown dialog and the
 * normal trip screen.
 */
package ks.cos.jobs;

import static ks.cos.jobs.MyOrdersJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.evravia.visitor.R;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import ks.cos.AppTestBase;
import ks.cos.protocol.MyOrderListTask;
import ks.cos.ui.activity.ContactActivity;
import ks.cos.ui.activity.HomeActivity;
import ks.cos.ui.activity.OrderDetailActivity;
import ks.cos.ui.activity.TravelHotActivity;
import ks.cos.ui.activity.TravelNormalActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 13: an order's detail, contact, trip and price screens, and paying it. */
public class OrderPaymentJobTest extends AppTestBase {

	@After
	public void unpaid() {
		PayTask.setPaidForTest(false);
		WXAPIFactory.setPaidForTest(false);
	}

	@Test
	public void hotOrderShowsContactAndTripAndPaysTheBalance() throws Exception {
		loginDemoCustomer();
		HomeActivity home = MyOrdersJobTest.ordersTab();
		View row = MyOrdersJobTest.rows(home, "待付款", 1).get(0);
		OrderDetailActivity detail = MyOrdersJobTest.open(home, "待付款", row);
		waitFor(() -> "待付余款".equals(text(detail, R.id.state)));
		assertEquals("曼谷-清迈悠闲4日游", text(detail, R.id.title));
		// The amount is shown with two decimals and "元".
		assertEquals("2799.30元", text(detail, R.id.factMoney));

		detail.findViewById(R.id.contact).performClick();
		Activity contact = next(detail, ContactActivity.class);
		waitFor(() -> "xiaoyou@mail.example".equals(text(contact, R.id.email)));
		assertEquals("13800000000", text(contact, R.id.phone));
		detail.findViewById(R.id.detail).performClick();
		Activity trip = next(detail, TravelHotActivity.class);
		waitFor(() -> text(trip, R.id.description).startsWith("第1天大皇宫"));

		// the payment stand-ins answer unpaid
		pay(detail, R.id.wechat, "支付失败");
		pay(detail, R.id.alipay, "支付失败");
		// After two failed payments the attached list row still shows the balance as unpaid.
		assertEquals("待付余款", MyOrdersJobTest.status(row));
		PayTask.setPaidForTest(true);
		pay(detail, R.id.alipay, "支付成功");
		// A successful payment updates the list row on Home, not only the detail.
		waitFor(() -> "已付余款".equals(MyOrdersJobTest.status(row)));
	}

	@Test
	public void normalOrderShowsPriceDetailAndTrip() throws Exception {
		int cus = loginDemoCustomer();
		// The first order from the request with 2 is expected to be in progress.
		String id = new MyOrderListTask().request(cus, 1, 2).list.get(0).getOrderId();
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent().putExtra("id", id)).setup().get();
		waitFor(() -> "进行中".equals(text(detail, R.id.state)));
		// The hot-trip section is hidden for a normal order.
		assertEquals(View.GONE, detail.findViewById(R.id.hot).getVisibility());
		waitFor(() -> {
			// Clicks on every pass until a dialog shows, since an early click can show nothing
			// while the price is still loading.
			detail.findViewById(R.id.quoted_price).performClick();
			return ShadowDialog.getLatestDialog() != null;
		});
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content))
				.getText().toString().endsWith("合计：人民币2000"));
		detail.findViewById(R.id.detail).performClick();
		Activity trip = next(detail, TravelNormalActivity.class);
		waitFor(() -> "美食之旅".equals(text(trip, R.id.travel)));
	}

	/** Pays through the pay dialog's choice and waits for the answer's toast. */
	public static void pay(OrderDetailActivity detail, int choice, String toast) {
		// The toast count is taken before the click so a new toast is caught even when its text
		// equals the last one, as with the two "支付失败" payments.
		int shown = ShadowToast.shownToastCount();
		detail.findViewById(R.id.button).performClick();
		// The pay dialog must be the latest one, so the choice is taken from it right after the
		// click.
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private static Activity next(Activity from, Class<? extends Activity> screen) {
		// Builds the next screen from the started intent so it gets that intent's extras.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
