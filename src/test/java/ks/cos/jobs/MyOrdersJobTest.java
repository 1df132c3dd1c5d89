/*
 * Drives Home's order tab. Its sub-tab fragments ("待付款", "进行中", "已完成") are found by tag inside the
 * "我的订单" fragment's child fragment manager. The test moves through the sub-tabs checking status
 * text. It checks that an order in progress can't be deleted and that finishing one from its
 * detail waits for confirmation. It then deletes a finished order while the list reloads in
 * between. The public static helpers are shared with OrderPaymentJobTest. rows polls the list's
 * attached children, so only rows laid out on screen are counted.
 */
package ks.cos.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evravia.visitor.R;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import ks.cos.AppTestBase;
import ks.cos.entity.OrderEntity;
import ks.cos.entity.bus.RefreshOrderTabThressBusEntity;
import ks.cos.extras.pulltorefresh.PullToRefreshSwipeMenuListView;
import ks.cos.protocol.MyOrderListTask;
import ks.cos.protocol.OrderNormalTask;
import ks.cos.ui.activity.HomeActivity;
import ks.cos.ui.activity.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 12: the order tabs list the orders by state; a row opens, completes, deletes or is refused. */
public class MyOrdersJobTest extends AppTestBase {

	@Test
	public void ordersByStateOpenCompleteAndDelete() throws Exception {
		// The customer's id is kept for the direct MyOrderListTask requests below.
		int cus = loginDemoCustomer();
		HomeActivity home = ordersTab();
		assertEquals("待付余款", status(rows(home, "待付款", 1).get(0)));

		// tab2 is the sub-tab whose fragment is tagged "进行中".
		home.findViewById(R.id.tab2).performClick();
		View going = rows(home, "进行中", 1).get(0);
		assertEquals(View.VISIBLE, going.findViewById(R.id.bottom).getVisibility());
		// an order in progress may not be deleted
		menu(going).performClick();
		assertEquals("订单不能被删除", ShadowToast.getTextOfLatestToast());
		// finishing it from its detail waits for the guide's confirmation
		OrderDetailActivity detail = open(home, "进行中", going);
		waitFor(() -> "完成".equals(text(detail, R.id.button)));
		detail.findViewById(R.id.button).performClick();
		// The same attached row view and the detail must both show the new state, so both screens
		// are refreshed.
		waitFor(() -> "完成确认中".equals(status(going)) && "完成确认中".equals(text(detail, R.id.state)));
		assertFalse(detail.findViewById(R.id.button).isShown());
		assertEquals(View.GONE, going.findViewById(R.id.bottom).getVisibility());
		// Asks the service directly: the order now has state 13.
		assertEquals(13, new OrderNormalTask().request(detail.getIntent().getStringExtra("id")).entity.getState());

		home.findViewById(R.id.tab3).performClick();
		View done = rows(home, "已完成", 1).get(0);
		assertEquals("待评价", status(done));
		menu(done).performClick();
		// another order finishes and the list reloads before the delete is confirmed
		JsonObject newer = newerCopy(new MyOrderListTask().request(cus, 1, 3).list.get(0).getOrderId(), 10);
		EventBus.getDefault().post(new RefreshOrderTabThressBusEntity());
		// Two completed rows while the delete dialog is still open.
		rows(home, "已完成", 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		// Confirming removes one row, and the one left is checked next against the service.
		rows(home, "已完成", 1);
		List<OrderEntity> left = new MyOrderListTask().request(cus, 1, 3).list;
		assertEquals(1, left.size());
		assertEquals(newer.get("orderId").getAsString(), left.get(0).getOrderId());
	}

	/** Home on its order tab, the unpaid orders shown. */
	public static HomeActivity ordersTab() {
		// setCurrentTab(2) opens the third tab. list then waits until the default sub-tab's
		// fragment has a view.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		list(home, "待付款");
		return home;
	}

	/** The shown rows of a sub-tab, once there are count of them. */
	public static List<View> rows(HomeActivity home, String tab, int count) {
		ListView list = list(home, tab);
		List<View> rows = new ArrayList<>();
		// waitFor may run the lambda many times, so rows is cleared on each pass and holds the
		// rows from the last pass. Children without R.id.status are skipped.
		waitFor(() -> {
			rows.clear();
			for (int i = 0; i < list.getChildCount(); i++) {
				if (list.getChildAt(i).findViewById(R.id.status) != null) {
					rows.add(list.getChildAt(i));
				}
			}
			return rows.size() == count;
		});
		return rows;
	}

	public static String status(View row) {
		return ((TextView) row.findViewById(R.id.status)).getText().toString();
	}

	/** Opens the order of a row as a tap on it does. */
	public static OrderDetailActivity open(HomeActivity home, String tab, View row) {
		ListView list = list(home, tab);
		// Adds the first visible position to the child's index to get its adapter position. For
		// example, child 0 with position 1 first visible clicks position 1.
		list.performItemClick(row, list.indexOfChild(row) + list.getFirstVisiblePosition(), 0);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The delete item of a row's swipe menu. */
	private static View menu(View row) {
		// Child 1 of a swipe row is its menu, and that menu's first item is delete.
		return ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0);
	}

	private static ListView list(HomeActivity home, String tab) {
		// Waits for both the fragment and its view, since the fragment can exist before its view
		// does.
		waitFor(() -> sub(home, tab) != null && sub(home, tab).getView() != null);
		return ((PullToRefreshSwipeMenuListView) sub(home, tab).getView().findViewById(R.id.listview)).getRefreshableView();
	}

	private static Fragment sub(HomeActivity home, String tab) {
		Fragment orders = home.getSupportFragmentManager().findFragmentByTag("我的订单");
		// Returns null until the "我的订单" fragment is added, which keeps the wait in list from
		// failing early.
		return orders == null ? null : orders.getChildFragmentManager().findFragmentByTag(tab);
	}
}
