/*
 * Confirms the demo customer's open inquiry into orders. It then reads OrderDetailActivity for
 * each order state and drives Home's orders tab to finish and pay orders. orders builds a map of
 * orders keyed by state, and shown flattens one detail screen into a pipe-joined string. The
 * WeChat paid switch is static, and the method after each test sets it back to unpaid.
 */
package ks.cos.rules;

import static ks.cos.jobs.MyOrdersJobTest.rows;
import static ks.cos.jobs.MyOrdersJobTest.status;
import static ks.cos.jobs.MyOrdersJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.evravia.visitor.R;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import ks.cos.AppTestBase;
import ks.cos.entity.OrderEntity;
import ks.cos.jobs.MyOrdersJobTest;
import ks.cos.jobs.OrderPaymentJobTest;
import ks.cos.protocol.AskOrderListTask;
import ks.cos.protocol.ComformOrderTask;
import ks.cos.protocol.ConfirmOrderTask;
import ks.cos.protocol.MyOrderListTask;
import ks.cos.ui.activity.HomeActivity;
import ks.cos.ui.activity.OrderDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The order state decides the detail's button, countdown and amounts; the button decides the pay stage. */
public class OrderRulesTest extends AppTestBase {

	@After
	public void unpaid() {
		// Runs after each test, so a paid switch set by one test never leaks into the next.
		WXAPIFactory.setPaidForTest(false);
	}

	@Test
	public void stateDecidesButtonCountdownAndMoney() throws Exception {
		Map<Integer, OrderEntity> orders = orders();
		// state: button | countdown | to pay | deposit | balance | guide's phone | rating
		assertEquals("待付定金|支付定金|n小时n分|900.00元|(未付)900.00元|(未付)2100.00元|-|-", shown(orders.get(7)));
		// In both unpaid rows the deposit is 30% of the sum: 900.00 of 3000.00, and 1199.70 of
		// 1199.70 + 2799.30 = 3999.00.
		assertEquals("待付余款|支付余款|n小时n分|2799.30元|(已付)1199.70元|(未付)2799.30元|-|-", shown(orders.get(8)));
		assertEquals("进行中|完成|-|-|(已付)600.00元|(已付)1400.00元|13900000002|-", shown(orders.get(11)));
		assertEquals("待评价|-|-|-|(已付)600.00元|(已付)1400.00元|-|评价", shown(orders.get(10)));
		// the guide confirmed completion first: the customer's finish button shows
		new ConfirmOrderTask().request(orders.get(11).getOrderId());
		assertEquals("完成确认中|完成|-|-|(已付)600.00元|(已付)1400.00元|-|-", shown(orders.get(11)));
	}

	@Test
	public void finishingAfterTheGuideMovesTheOrderToFinishedAndOpensIt() throws Exception {
		String id = orders().get(11).getOrderId();
		new ConfirmOrderTask().request(id);
		HomeActivity home = MyOrdersJobTest.ordersTab();
		home.findViewById(R.id.tab2).performClick();
		// Before opening the row, its status confirms the guide's step has reached the list.
		View row = rows(home, "进行中", 1).get(0);
		assertEquals("完成确认中", status(row));
		row.findViewById(R.id.complete).performClick();
		// the finished tab comes up with it, and its detail opens
		for (View done : rows(home, "已完成", 2)) {
			assertEquals("待评价", status(done));
		}
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(id, detail.getStringExtra("id"));
	}

	@Test
	public void depositIsPaidFirstThenTheRowAwaitsTheBalance() throws Exception {
		orders();
		HomeActivity home = MyOrdersJobTest.ordersTab();
		View row = rows(home, "待付款", 2).get(1);
		assertEquals("待付定金", status(row));
		OrderDetailActivity detail = MyOrdersJobTest.open(home, "待付款", row);
		waitFor(() -> "支付定金".equals(text(detail, R.id.button)));
		// the service takes only the deposit of an order in this state
		WXAPIFactory.setPaidForTest(true);
		OrderPaymentJobTest.pay(detail, R.id.wechat, "支付成功");
		// The row's status changes only after the list reloads, hence the wait.
		waitFor(() -> "待付余款".equals(status(row)));
	}

	/** The demo customer's orders by state, after the open inquiry is confirmed with guide 1. */
	private static Map<Integer, OrderEntity> orders() throws Exception {
		int cus = loginDemoCustomer();
		String inquiry = new AskOrderListTask().request(cus, 1).askOrderEntities.get(0).getOrderId();
		new ComformOrderTask().request(inquiry, "1", 1, "3000", 0, 1, "小游", "xiaoyou@mail.example", "13800000000", "");
		Map<Integer, OrderEntity> orders = new HashMap<>();
		// Reads list tabs 1 to 3. When two orders share a state, the one read later overwrites the
		// earlier one in the map.
		for (int tab = 1; tab <= 3; tab++) {
			for (OrderEntity o : new MyOrderListTask().request(cus, 1, tab).list) {
				orders.put(o.getState(), o);
			}
		}
		return orders;
	}

	private static String shown(OrderEntity order) {
		OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent().putExtra("id", order.getOrderId()).putExtra("hot", order.isHot())).setup().get();
		waitFor(() -> !"状态".equals(text(d, R.id.state)));
		// Digits in the countdown become "n" so the expected string does not depend on the clock.
		// Hidden parts print as "-".
		return text(d, R.id.state) + "|" + (shows(d, R.id.button) ? text(d, R.id.button) : "-")
				+ "|" + (shows(d, R.id.ll_last) ? text(d, R.id.lastTime).replaceAll("\\d+", "n") : "-")
				+ "|" + (shows(d, R.id.ll_1) ? text(d, R.id.factMoney) : "-")
				+ "|" + text(d, R.id.money4) + "|" + text(d, R.id.money5)
				+ "|" + (shows(d, R.id.phone) ? text(d, R.id.phone) : "-")
				+ "|" + (shows(d, R.id.evalue) ? "评价" : "-");
	}

	private static boolean shows(OrderDetailActivity d, int id) {
		// isShown is false if any ancestor is hidden, so a visible view inside a gone container
		// counts as not shown.
		return d.findViewById(id).isShown();
	}
}
