/*
 * Opens Home on the inquiry tab and opens the inquiry form from its right button. It presses send
 * after each step and checks the refusal toast, so the order of the checks in the form is fixed by
 * the order here. Once all fields are filled, the form posts. The test then checks the new row in
 * the service's "trips" table and the new top row in the inquiry list. inquiryList and
 * homeOnInquiryTab are public and static so MyInquiriesJobTest can reuse them.
 */
package ks.cos.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evravia.visitor.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import ks.cos.AppTestBase;
import ks.cos.extras.pulltorefresh.PullToRefreshSwipeMenuListView;
import ks.cos.ui.activity.HomeActivity;
import ks.cos.ui.activity.MyDatePickerActivity2;
import ks.cos.ui.activity.ReleaseAskOrderActivity;
import ks.cos.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 8: the inquiry form from Home's right button, each missing field refused, then posted. */
public class PostInquiryJobTest extends AppTestBase {

	@Test
	public void postInquiryFromHomeShowsItInTheInquiryList() throws Exception {
		Activity home = homeOnInquiryTab();
		ListAdapter list = inquiryList(home);
		// The demo customer starts with one inquiry.
		waitFor(() -> list.getCount() == 1);
		home.findViewById(R.id.iv_right).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(ReleaseAskOrderActivity.class.getName(), next.getComponent().getClassName());
		Activity form = Robolectric.buildActivity(ReleaseAskOrderActivity.class, next).setup().get();

		refused(form, "请选择起始日期");
		pickDate(form, R.id.l1, R.id.morning);
		refused(form, "请选择终止日期");
		pickDate(form, R.id.l2, R.id.evening);
		refused(form, "请选择起始国家");
		form.findViewById(R.id.l3).performClick();
		// Picking a country opens its city list at once, so the next pick takes a city.
		pick(0); // 日本, then its city list opens at once
		refused(form, "请选择起始城市");
		pick(2); // 京都
		refused(form, "请选择结束国家");
		form.findViewById(R.id.l5).performClick();
		// Picks the second country for the end of the trip.
		pick(1);
		refused(form, "请选择结束城市");
		pick(0); // 曼谷
		refused(form, "请输入成人人数");
		((TextView) form.findViewById(R.id.tv7)).setText("2");
		refused(form, "请选择导游级别");
		((ViewGroup) form.findViewById(R.id.fl1)).getChildAt(1).performClick();
		refused(form, "请选择导游类型");
		((ViewGroup) form.findViewById(R.id.fl2)).getChildAt(0).performClick();
		refused(form, "请输入大致行程");
		((TextView) form.findViewById(R.id.tv9)).setText("京都-曼谷");
		// All fields are filled, so this send posts.
		sendButton(form).performClick();
		// Home shows the toast from the main thread, after the form's thread has finished the form
		waitFor(() -> form.isFinishing() && "发布成功".equals(ShadowToast.getTextOfLatestToast()));
		JsonArray trips = service.table("trips");
		// The new inquiry is the last row of the table.
		JsonObject trip = trips.get(trips.size() - 1).getAsJsonObject();
		// Title from tv9, levelId 2 from the second level, TypeId 1 from the first type, sTimeslot
		// 1 from morning, eTimeslot 3 from evening, and children 0 as only adults were set.
		assertEquals("京都-曼谷 2 1 1 3 0", Stream.of("Title", "levelId", "TypeId", "sTimeslot", "eTimeslot", "children")
				.map(key -> trip.get(key).getAsString()).collect(Collectors.joining(" ")));

		// The adapter is live, so its count grows once the list reloads after the post.
		waitFor(() -> list.getCount() == 2);
		// The new inquiry is row 0, ahead of the older one.
		View row = list.getView(0, null, null);
		assertTrue(((TextView) row.findViewById(R.id.start)).getText().toString().endsWith("上午 京都"));
		assertEquals("2人", ((TextView) row.findViewById(R.id.groupNum)).getText().toString());
		assertEquals("询价中", ((TextView) row.findViewById(R.id.status)).getText().toString());
	}

	/** The rows of the inquiry tab. */
	public static ListAdapter inquiryList(Activity home) {
		// Idling runs the tab switch so the "我的询单" fragment has its view.
		shadowOf(Looper.getMainLooper()).idle();
		View tab = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("我的询单").getView();
		ListView list = ((PullToRefreshSwipeMenuListView) tab.findViewById(R.id.listview)).getRefreshableView();
		// The wrapped adapter leaves out header and footer views, so counts and positions cover
		// only inquiries.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Home of the logged-in demo customer, on the inquiry tab. */
	public static Activity homeOnInquiryTab() throws Exception {
		int id = loginDemoCustomer();
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The tab is switched only after Home has set "initialization".
		waitFor(() -> !PreferenceUtils.getString(home, "initialization").isEmpty());
		((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		return home;
	}

	private static View sendButton(Activity form) {
		// The send button is found by place: the last child of tv10's parent.
		ViewGroup col = (ViewGroup) form.findViewById(R.id.tv10).getParent();
		return col.getChildAt(col.getChildCount() - 1);
	}

	private static void refused(Activity form, String toast) {
		// The toast text is read right after the click, so the refusal must show its toast during
		// the click.
		sendButton(form).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** Opens the calendar from a date row, taps today and a time of day. */
	private static void pickDate(Activity form, int row, int period) {
		form.findViewById(row).performClick();
		Intent intent = shadowOf(form).getNextStartedActivity();
		Activity picker = Robolectric.buildActivity(MyDatePickerActivity2.class, intent).setup().get();
		GridView grid = picker.findViewById(R.id.gridView);
		waitFor(() -> grid.getAdapter() != null);
		View cell = null;
		int today = -1;
		// Starts at index 0 and stops at the first cell whose desc label is visible. The view is
		// passed back to getView for reuse.
		do { // the cell marked 今天
			cell = grid.getAdapter().getView(++today, cell, grid);
		} while (cell.findViewById(R.id.desc).getVisibility() != View.VISIBLE);
		grid.performItemClick(cell, today, 0);
		// The time-of-day dialog opened by the tap on today must be the latest one.
		ShadowDialog.getLatestDialog().findViewById(period).performClick();
		// Idling delivers the picked date to the form before the next send.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pick(int position) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView lv = dialog.findViewById(R.id.lv);
		// Taps an item in the latest dialog's list. The idle that follows lets a follow-up dialog,
		// such as the city list, show before the next pick.
		lv.performItemClick(null, position, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
