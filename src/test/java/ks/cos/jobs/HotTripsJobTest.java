/*
 * Drives the hot-trip flow from end to end under Robolectric. The first test grows the service's
 * "hottravels" table to thirteen rows and loads Home's list. It pulls down to refresh and up to
 * load the next page, then opens a trip. It walks the booking form through its refusals until the
 * inquiry shows on Home's inquiry tab. The second test checks the date picker alone and catches
 * the picked date with an EventBus subscriber. The helpers count rows without header and footer
 * views, find views or grid cells by their shown text, and build drag gestures.
 */
package ks.cos.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evravia.visitor.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;

import de.greenrobot.event.EventBus;

import ks.cos.AppTestBase;
import ks.cos.entity.PopularTravelEntity;
import ks.cos.entity.bus.PickDateBusEntity;
import ks.cos.extras.pulltorefresh.PullToRefreshBase;
import ks.cos.ui.activity.HomeActivity;
import ks.cos.ui.activity.HotTravelDetailActivity;
import ks.cos.ui.activity.MyDatePickerActivity2;
import ks.cos.ui.activity.ReleaseHotOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** Job 7: the hot trip list pages and refreshes, a trip opens, is booked and shows as an inquiry. */
public class HotTripsJobTest extends AppTestBase {

	@Test
	public void hotTripPagesOpensAndIsBooked() throws Exception {
		// the user works the screen by touch
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		// thirteen hot trips at the service: a page of ten and three more
		JsonArray trips = service.table("hottravels");
		// Ten copies of the second row, with ids "4" to "13", make 3 + 10 = 13 rows. deepCopy
		// keeps the id change off the row being copied.
		for (int i = 4; i <= 13; i++) {
			JsonObject t = trips.get(1).getAsJsonObject().deepCopy();
			t.addProperty("id", String.valueOf(i));
			trips.add(t);
		}
		loginDemoCustomer();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		PullToRefreshBase<?> list = home.findViewById(R.id.listview);
		ListView lv = (ListView) list.getRefreshableView();
		// The first page holds ten of the thirteen trips.
		waitFor(() -> rows(lv) == 10);
		// a trip new at the service shows first once the list is pulled down
		JsonObject fresh = trips.get(2).getAsJsonObject().deepCopy();
		fresh.addProperty("id", "14");
		// asList is a live view of the JsonArray, so inserting at 0 puts the fresh trip first in
		// the service's table.
		trips.asList().add(0, fresh);
		pull(list, false);
		// Position 1, not 0, is the first trip, because the list's positions count one view ahead
		// of the rows.
		waitFor(() -> rows(lv) == 10 && ((PopularTravelEntity) lv.getItemAtPosition(1)).getId().equals("14"));
		// Brings the list's end into view before dragging up past it.
		lv.setSelection(lv.getCount() - 2);
		pull(list, true);
		// 14 = the ten shown plus the four trips left at the service once the fresh one was added.
		waitFor(() -> rows(lv) == 14);

		// Position 2 is the second row: the table's first trip, just after the fresh one. Hence
		// the id "1" below.
		shadowOf(lv).performItemClick(2);
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals("1", open.getStringExtra("id"));
		Activity detail = Robolectric.buildActivity(HotTravelDetailActivity.class, open).setup().get();
		ImageView image = detail.findViewById(R.id.image);
		// the service's pictures are 48 px wide, the layout's placeholder 24
		waitFor(() -> text(detail, R.id.title).equals("东京-京都经典5日游") && image.getDrawable().getIntrinsicWidth() == 48);
		assertEquals("东京-京都", text(detail, R.id.city));

		click(detail, "立即预订");
		Activity book = Robolectric.buildActivity(ReleaseHotOrderActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		// Sending with no date is refused with a toast.
		click(book, "发布询单");
		assertEquals("请选择起始日期", ShadowToast.getTextOfLatestToast());
		book.findViewById(R.id.l1).performClick();
		Intent pick = shadowOf(book).getNextStartedActivity();
		// The booking form asks the picker to skip the time-of-day step, so tapping today finishes
		// the picker with no dialog.
		assertFalse(pick.getBooleanExtra("showTimeFrame", true));
		Activity picker = Robolectric.buildActivity(MyDatePickerActivity2.class, pick).setup().get();
		GridView grid = picker.findViewById(R.id.gridView);
		waitFor(() -> grid.getAdapter() != null);
		grid.performItemClick(null, cell(grid, "今天"), 0);
		// Idling runs the picker's finish and the delivery of its result to the form.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(picker.isFinishing());
		assertEquals(LocalDate.now().toString(), text(book, R.id.tv1));
		// The form fills the end date itself, four days after the chosen start.
		assertEquals(LocalDate.now().plusDays(4).toString(), text(book, R.id.tv2));
		click(book, "发布询单");
		assertEquals("请输入人数", ShadowToast.getTextOfLatestToast());

		((TextView) book.findViewById(R.id.tv7)).setText("3");
		// The third send, with dates and a head count, is the one that posts.
		click(book, "发布询单");
		waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
		finishBackgroundWork();
		// Posting closes both the booking form and the trip detail.
		assertTrue(book.isFinishing() && detail.isFinishing());
		// Lets the delayed work on the main looper run, after which Home is on its inquiry tab.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("我的询单", text(home, R.id.tv_title));
		// The inquiry tab is a fragment found by its tag, and its list sits inside a
		// pull-to-refresh wrapper.
		ListView inquiries = (ListView) ((PullToRefreshBase<?>) home.getSupportFragmentManager().findFragmentByTag("我的询单")
				.getView().findViewById(R.id.listview)).getRefreshableView();
		waitFor(() -> rows(inquiries) > 0 && "3人".equals(((TextView) row(inquiries).findViewById(R.id.groupNum)).getText().toString()));
		// The "hot" marker shows that this inquiry came from a hot trip.
		assertEquals(View.VISIBLE, row(inquiries).findViewById(R.id.hot).getVisibility());
	}

	@Test
	public void datePickerRefusesPastDaysAndPassesTheTimeOfDay() {
		Picked picked = new Picked();
		// Picked must be registered before the picker posts its event, or the date is missed.
		EventBus.getDefault().register(picked);
		// position 2 is passed in and expected back unchanged in the event.
		Activity picker = Robolectric.buildActivity(MyDatePickerActivity2.class, new Intent(RuntimeEnvironment.getApplication(),
				MyDatePickerActivity2.class).putExtra("position", 2)).setup().get();
		GridView grid = picker.findViewById(R.id.gridView);
		waitFor(() -> grid.getAdapter() != null);
		// the first day shown is a year back
		grid.performItemClick(null, cell(grid, "1"), 0);
		assertEquals("请重新选择日期", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		// Today is accepted and opens the time-of-day dialog, where afternoon is tapped.
		grid.performItemClick(null, cell(grid, "今天"), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.afternoon).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(picker.isFinishing());
		// Expects type 2 with the afternoon choice, the position 2 passed in, and isStartDate
		// false.
		assertEquals(LocalDate.now() + " 2 2 false", picked.date.getDate() + " " + picked.date.getType() + " "
				+ picked.date.getPosition() + " " + picked.date.isStartDate());
	}

	/**
	 * EventBus of this package finds onEventMainThread by its name and calls it on the main
	 * thread. The field keeps the latest event.
	 */
	public static class Picked {
		PickDateBusEntity date;

		public void onEventMainThread(PickDateBusEntity date) {
			this.date = date;
		}
	}

	/**
	 * The adapter's count includes the list's header and footer views, so both are taken off to
	 * count only data rows.
	 */
	private static int rows(ListView lv) {
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/**
	 * Builds a new view for the first data row, the position just past the headers, rather than
	 * using an on-screen child.
	 */
	private static View row(ListView lv) {
		return lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The first grid cell showing this text. */
	private static int cell(GridView grid, String text) {
		// Because && binds before ||, a cell matches when its desc label is visible and equals
		// text, or when its tv day number equals text. The view is passed back to getView for
		// reuse, and an AssertionError naming the text is thrown when nothing matches.
		ListAdapter adapter = grid.getAdapter();
		View view = null;
		for (int i = 0; i < adapter.getCount(); i++) {
			view = adapter.getView(i, view, grid);
			View desc = view.findViewById(R.id.desc);
			if (desc.getVisibility() == View.VISIBLE && ((TextView) desc).getText().toString().equals(text)
					|| ((TextView) view.findViewById(R.id.tv)).getText().toString().equals(text)) {
				return i;
			}
		}
		throw new AssertionError(text);
	}

	/** Clicks the view showing this text, as a tap does. */
	private static void click(Activity a, String text) {
		// Searches the whole window, so a button's label is enough to reach it.
		View v = find(a.getWindow().getDecorView(), text);
		v.performClick();
		// Idling runs what the click posted before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A depth-first, pre-order search that returns the first TextView, buttons included, whose
	 * text equals text exactly, or null.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A finger drag on the list from its middle, up past its end or down past its top, then let go. */
	private static void pull(PullToRefreshBase<?> list, boolean up) {
		// Runs pending layout and posts first so the drag meets a settled list.
		shadowOf(Looper.getMainLooper()).idle();
		// Drag y values: down at 200, a first move of 20 px, then far past the edge, held there
		// for the up. For up this is 200, 180, -300, -300; for down it is 200, 220, 700, 700.
		int[] ys = {200, up ? 180 : 220, up ? -300 : 700, up ? -300 : 700};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < 4; i++) {
			// All four events share the down time t and are sent at x = 100.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 100, ys[i], 0));
		}
	}
}
