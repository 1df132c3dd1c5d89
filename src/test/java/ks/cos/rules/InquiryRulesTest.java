/*
 * Drives the inquiry list on Home's second tab, the normal and hot inquiry detail screens and the
 * order confirm screen under Robolectric, against the service field of AppTestBase, whose tables
 * the tests edit before a screen loads. Helpers imported from the job tests open Home on the
 * inquiry tab, return its list adapter and build the confirm screen. normalDetail and text, at the
 * end, open a normal detail and read a label. Screens load their data off the main thread, so each
 * check first polls with waitFor until the screen shows the answer.
 */
package ks.cos.rules;

import static ks.cos.jobs.ConfirmOrderJobTest.comfirm;
import static ks.cos.jobs.ConfirmOrderJobTest.confirmScreen;
import static ks.cos.jobs.PostInquiryJobTest.homeOnInquiryTab;
import static ks.cos.jobs.PostInquiryJobTest.inquiryList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evravia.visitor.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;

import ks.cos.AppTestBase;
import ks.cos.entity.ReleaseEntity;
import ks.cos.extras.pulltorefresh.PullToRefreshSwipeMenuListView;
import ks.cos.protocol.AcceptHotTask;
import ks.cos.protocol.InitializationTask;
import ks.cos.protocol.RegisterTask;
import ks.cos.protocol.ReleaseHotTask;
import ks.cos.protocol.SendCodeTask;
import ks.cos.ui.activity.HomeActivity;
import ks.cos.ui.activity.HotXunjiaDetailActivity;
import ks.cos.ui.activity.NormalXunjiaDetailActivity;
import ks.cos.ui.activity.ReleaseAskOrderActivity;
import ks.cos.ui.dialog.HelpDialog;
import ks.cos.ui.dialog.PriceDetailDialog;
import ks.cos.ui.dialog.TextDialog;
import ks.cos.ui.fragment.XunjiadanFragment;
import ks.cos.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the inquiry screens offer in each inquiry state, and the checks of the confirm screen. */
public class InquiryRulesTest extends AppTestBase {

	@Test
	public void openInquiryRowOffersCancelOnlyAndRefusesDelete() throws Exception {
		// The service data is left as seeded, which gives one open inquiry. The wait is needed
		// because the adapter only fills after the background load returns.
		ListAdapter rows = inquiryList(homeOnInquiryTab());
		waitFor(() -> rows.getCount() == 1);
		View row = rows.getView(0, null, null);
		assertEquals(View.VISIBLE, row.findViewById(R.id.cancel).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.del).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_lasttime).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.hot).getVisibility());
		// Clicking the hidden delete view still runs its listener. The toast and the unchanged
		// count show that the row refuses deletion while the inquiry is open.
		row.findViewById(R.id.del).performClick();
		assertEquals("询价单正在询价中，不能删除", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows.getCount());
	}

	@Test
	public void reusedRowsButtonActsOnTheRowItShowsNow() throws Exception {
		// The test edits the JsonArray the service answers from, so the added trip is part of the
		// next list load.
		JsonArray trips = service.table("trips");
		// deepCopy keeps the new row from sharing nested objects with the first trip. The new
		// orderId keeps the two rows apart.
		JsonObject cancelled = trips.get(0).getAsJsonObject().deepCopy();
		cancelled.addProperty("orderId", 9999);
		cancelled.addProperty("State", 4);
		trips.add(cancelled);
		ListAdapter rows = inquiryList(homeOnInquiryTab());
		waitFor(() -> rows.getCount() == 2);
		// the view made for the open row shows the cancelled one: its delete asks to delete that one
		View row = rows.getView(0, rows.getView(1, null, null), null);
		row.findViewById(R.id.del).performClick();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog() instanceof TextDialog);
	}

	@Test
	public void helpShowsOnlyOnTheFirstEmptyList() throws Exception {
		// Registers a fresh phone number so the customer starts with no inquiries. The register
		// call reads back the code the service issued for that number.
		new SendCodeTask().request("13900009999", true);
		int id = new RegisterTask().request("13900009999", "pw1234", service.codeFor("13900009999")).cusId;
		// The screens take the logged-in customer from the "id" preference, so this stands in for
		// a login.
		PreferenceUtils.setInt(RuntimeEnvironment.getApplication(), "id", id);
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		// The first load for this customer comes back empty and its help flag is not set yet, so
		// the HelpDialog must appear.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof HelpDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
		// The dialog's button stores the flag under "help" plus the customer id, so it is kept per
		// customer.
		assertTrue(PreferenceUtils.getBoolean(home, "help" + id, false));

		// tapping the empty list reloads it; no help this time
		View tab = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("我的询单").getView();
		// The empty view belongs to the inner ListView, not to the pull-to-refresh wrapper.
		ListView list = ((PullToRefreshSwipeMenuListView) tab.findViewById(R.id.listview)).getRefreshableView();
		View progress = list.getEmptyView().findViewById(R.id.pb);
		list.getEmptyView().performClick();
		// The progress bar going away marks the end of the reload, and only after that is the
		// dialog count meaningful. A count of 1 means only the first HelpDialog was ever shown.
		waitFor(() -> progress.getVisibility() == View.GONE);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void leavingHomeWhileTheFirstEmptyListLoadsEndsTheLoadWithoutHelp() throws Exception {
		new SendCodeTask().request("13900009998", true);
		int id = new RegisterTask().request("13900009998", "pw1234", service.codeFor("13900009998")).cusId;
		PreferenceUtils.setInt(RuntimeEnvironment.getApplication(), "id", id);
		ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
		View progress;
		synchronized (service) { // the service's lock holds the list's answer until Home is gone
			((TabHost) screen.get().findViewById(android.R.id.tabhost)).setCurrentTab(1);
			// Polls the threads until one named after the fragment has AskOrderListTask on its
			// stack. At that point the load has started and is held by the lock, so tearing Home
			// down now hits a load that is still running.
			waitFor(() -> Thread.getAllStackTraces().entrySet().stream().anyMatch(t -> t.getKey().getName().equals("XunjiadanFragment")
					&& Arrays.toString(t.getValue()).contains("AskOrderListTask")));
			View tab = screen.get().getSupportFragmentManager().findFragmentByTag("我的询单").getView();
			progress = ((PullToRefreshSwipeMenuListView) tab.findViewById(R.id.listview)).getRefreshableView()
					.getEmptyView().findViewById(R.id.pb);
			// Home is destroyed while the answer is still held. Leaving the synchronized block
			// then lets the answer reach a fragment whose activity is gone.
			screen.pause().stop().destroy();
		}
		// The load must still hide its spinner, and it must show no help dialog for the destroyed
		// screen.
		waitFor(() -> progress.getVisibility() == View.GONE);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void failedOrExpiredNormalInquiryOffersRepostWhichFillsTheForm() throws Exception {
		// Stores the service's initialization answer, as Gson JSON under "initialization", before
		// any screen opens.
		PreferenceUtils.setString(RuntimeEnvironment.getApplication(), "initialization",
				new Gson().toJson(new InitializationTask().request().initializationEntity));
		// Both detail screens below load this same trip object, read with a different State each
		// time.
		JsonObject trip = service.table("trips").get(0).getAsJsonObject();
		trip.addProperty("State", 2); // failed: the quotes are not shown
		Activity failed = normalDetail(trip);
		assertEquals("询价失败", text(failed, R.id.state));
		// A failed inquiry gets no adapter at all, which is different from an adapter with no
		// rows.
		assertNull(((ListView) failed.findViewById(R.id.lv)).getAdapter());
		assertEquals(View.VISIBLE, failed.findViewById(R.id.empty).getVisibility());
		assertEquals(View.VISIBLE, failed.findViewById(R.id.rl_release).getVisibility());

		trip.addProperty("State", 3); // expired: the quotes show, none can be picked
		Activity expired = normalDetail(trip);
		assertEquals("询价过期", text(expired, R.id.state));
		assertEquals(View.GONE, expired.findViewById(R.id.rl_cancel).getVisibility());
		ListView quotes = expired.findViewById(R.id.lv);
		// The quote row exists, but its pick button is hidden.
		assertEquals(View.GONE, quotes.getAdapter().getView(0, null, quotes).findViewById(R.id.bt).getVisibility());
		((ViewGroup) expired.findViewById(R.id.rl_release)).getChildAt(0).performClick();
		// The repost click starts the form, and the intent is taken from the shadow. Building the
		// form from that exact intent makes it fill from the extras the detail screen put in.
		Intent again = shadowOf(expired).getNextStartedActivity();
		Activity form = Robolectric.buildActivity(ReleaseAskOrderActivity.class, again).setup().get();
		// The eight labels are joined with spaces so that one assertion checks every copied field
		// in order.
		assertEquals("日本 东京 日本 京都 2 1 家庭旅行 希望安排亲子景点", String.join(" ", text(form, R.id.tv3), text(form, R.id.tv4),
				text(form, R.id.tv5), text(form, R.id.tv6), text(form, R.id.tv7), text(form, R.id.tv8), text(form, R.id.tv9), text(form, R.id.tv10)));
		// In the repost form the old choices show as selected chips: the second child of fl1 and
		// the first child of fl2. tv1 stays empty, so that field is not carried over.
		assertTrue(((ViewGroup) form.findViewById(R.id.fl1)).getChildAt(1).findViewById(R.id.iv).isSelected());
		assertTrue(((ViewGroup) form.findViewById(R.id.fl2)).getChildAt(0).findViewById(R.id.iv).isSelected());
		assertEquals("", text(form, R.id.tv1));
	}

	@Test
	public void hotInquiryOpensTheHotDetailWhichCancelsWhileOpen() throws Exception {
		Activity home = homeOnInquiryTab();
		ReleaseEntity hot = new ReleaseEntity();
		// The hot inquiry is released for the customer that homeOnInquiryTab logged in.
		hot.setCusId(PreferenceUtils.getInt(home, "id", 0));
		hot.setHottravelId("1");
		hot.setCount("2");
		hot.setStartDate("2031-05-01");
		new ReleaseHotTask().request(hot);
		JsonArray trips = service.table("trips");
		// The newly released trip is the last entry of the table. AcceptHotTask is called with 1
		// and its orderId so the hot detail later has a quote row.
		JsonObject trip = trips.get(trips.size() - 1).getAsJsonObject();
		new AcceptHotTask().request(1, trip.get("orderId").getAsInt());
		ListAdapter rows = inquiryList(home);
		waitFor(() -> rows.getCount() > 0);
		((XunjiadanFragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("我的询单"))
				.onPullDownToRefresh(null);
		waitFor(() -> rows.getCount() == 2);
		View row = rows.getView(0, null, null);
		assertEquals(View.VISIBLE, row.findViewById(R.id.hot).getVisibility());
		// Tapping a row whose hot marker is visible starts HotXunjiaDetailActivity, not the normal
		// detail screen.
		row.findViewById(R.id.layout).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(HotXunjiaDetailActivity.class.getName(), open.getComponent().getClassName());
		Activity detail = Robolectric.buildActivity(HotXunjiaDetailActivity.class, open).setup().get();
		ListView quotes = detail.findViewById(R.id.lv);
		waitFor(() -> quotes.getAdapter() != null);
		assertEquals("东京-京都经典5日游", text(detail, R.id.title));
		assertEquals(View.VISIBLE, quotes.getAdapter().getView(0, null, quotes).findViewById(R.id.bt).getVisibility());

		((ViewGroup) detail.findViewById(R.id.rl_cancel)).getChildAt(0).performClick();
		// The cancel control opens a confirm dialog, and its sure button sends the cancel. The
		// state label changes only after the service answers, hence the wait.
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		waitFor(() -> "已取消".equals(text(detail, R.id.state)));
		assertEquals(View.GONE, detail.findViewById(R.id.rl_cancel).getVisibility());
		// A fresh getView from the Home adapter shows the cancelled status, so the list was
		// updated along with the detail screen.
		assertEquals("已取消", ((TextView) rows.getView(0, null, null).findViewById(R.id.status)).getText().toString());
	}

	@Test
	public void confirmRefusesEachWrongContactAndTakesTheCouponOnlyWhenOn() throws Exception {
		JsonObject trip = service.table("trips").get(0).getAsJsonObject();
		Activity confirm = confirmScreen(trip, 1);
		// Each case breaks one field and keeps the others valid. The fourth entry is the toast
		// expected. For example, the ten-digit phone number fails the format check, and "a@mail"
		// fails the email format check.
		String[][] cases = {
				{"", "13800000000", "a@mail.example", "请输入联系人姓名"},
				{"小游", "", "a@mail.example", "请输入联系人手机号码"},
				{"小游", "1380000000", "a@mail.example", "手机号码格式输入不正确"},
				{"小游", "13800000000", "", "请输入邮箱地址"},
				{"小游", "13800000000", "a@mail", "邮箱地址格式输入不正确"}};
		// All three fields are rewritten on every pass, so each toast comes from that case's own
		// bad field.
		for (String[] c : cases) {
			((TextView) confirm.findViewById(R.id.nickName)).setText(c[0]);
			((TextView) confirm.findViewById(R.id.phone)).setText(c[1]);
			((TextView) confirm.findViewById(R.id.email)).setText(c[2]);
			comfirm(confirm).performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// None of the refused submits changed the trip's State.
		assertEquals(1, trip.get("State").getAsInt());

		View use = confirm.findViewById(R.id.check);
		// The coupon switch is turned on, the first coupon in the list is picked, and then the
		// switch is turned off again.
		use.performClick();
		((ListView) confirm.findViewById(R.id.lv)).performItemClick(null, 0, 0);
		use.performClick(); // switched off again: the chosen coupon no longer counts
		((TextView) confirm.findViewById(R.id.email)).setText("a@mail.example");
		comfirm(confirm).performClick();
		// State 7 shows the service accepted the order. The stored price and the missing "cou" key
		// show that no coupon was sent.
		waitFor(() -> trip.get("State").getAsInt() == 7);
		assertEquals("2500.00", trip.get("orderPrice").getAsString());
		assertFalse(trip.has("cou"));
	}

	@Test
	public void foreignQuoteShowsInYuanAndAFractionalFeeKeepsThePriceDetail() throws Exception {
		JsonObject trip = service.table("trips").get(0).getAsJsonObject();
		JsonObject quote = trip.getAsJsonObject("_quotes").getAsJsonObject("1");
		quote.addProperty("Total", 300);
		quote.addProperty("currencyId", 4); // euros, at 7.8
		quote.addProperty("Empty", 35.5);
		Activity confirm = confirmScreen(trip, 0);
		// The total is converted at the rate in the comment: 300 × 7.8 = 2340, shown with ¥ and no
		// decimals.
		assertEquals("¥2340", text(confirm, R.id.money));
		// The click is retried inside the wait until the dialog appears. performClick returns true
		// only once a listener is set, and the dialog can only open after the quote has loaded.
		waitFor(() -> confirm.findViewById(R.id.quotedPrice).performClick() && ShadowDialog.getLatestDialog() instanceof PriceDetailDialog);
		// The fee of 35.5 shows as 36 in the foreign currency, with no fraction, and the dialog
		// still opens.
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString().contains("空驶费：欧元36\n"));
	}

	private static Activity normalDetail(JsonObject trip) {
		// The order id is passed as a String extra under "id". Each call builds a new activity, so
		// edits made to trip in between are loaded.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NormalXunjiaDetailActivity.class)
				.putExtra("id", trip.get("orderId").getAsString());
		Activity detail = Robolectric.buildActivity(NormalXunjiaDetailActivity.class, intent).setup().get();
		// The state label keeps its placeholder "状态" until the load has filled the screen.
		waitFor(() -> !"状态".equals(text(detail, R.id.state)));
		return detail;
	}

	private static String text(Activity screen, int id) {
		// The cast throws ClassCastException if the id belongs to a view that is not a TextView.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
