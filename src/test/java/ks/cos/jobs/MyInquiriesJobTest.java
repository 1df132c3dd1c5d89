/*
 * Checks the inquiry list and detail, using PostInquiryJobTest's helpers to open Home on the demo
 * customer's single open inquiry. A third guide's quote is added directly through SaveQuoteTask.
 * The detail must then list three quotes, and picking the new guide must lead to
 * ComformAskOrderActivity. Cancelling updates the detail and the list row. Deleting the cancelled
 * row then removes only that inquiry, even though the list reloads between the tap and the
 * confirm. At the end the service's "trips" row is read back to check what was stored.
 */
package ks.cos.jobs;

import static ks.cos.jobs.PostInquiryJobTest.inquiryList;
import static ks.cos.jobs.PostInquiryJobTest.homeOnInquiryTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evravia.visitor.R;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import ks.cos.AppTestBase;
import ks.cos.entity.AskOrderEntity;
import ks.cos.entity.SaveQuoteEntity;
import ks.cos.entity.bus.RefeshXunjiaBusEntity;
import ks.cos.protocol.SaveQuoteTask;
import ks.cos.ui.activity.ComformAskOrderActivity;
import ks.cos.ui.activity.NormalXunjiaDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 9: the inquiry list, a detail with the guides' quotes, picking a guide, cancel and delete. */
public class MyInquiriesJobTest extends AppTestBase {

	@Test
	public void quotesShowPickOpensConfirmAndCancelledInquiryIsDeleted() throws Exception {
		Activity home = homeOnInquiryTab();
		ListAdapter rows = inquiryList(home);
		waitFor(() -> rows.getCount() == 1);
		View row = rows.getView(0, null, null);
		assertEquals("询价中", text(row, R.id.status));
		assertEquals("2人", text(row, R.id.acceptNum));

		// a third guide quotes, as the guides' app does
		JsonObject trip = service.table("trips").get(0).getAsJsonObject(); // the demo's open inquiry
		// The row's order id must match the service row, so the quote is added to the same inquiry
		// the list shows.
		String orderId = ((AskOrderEntity) rows.getItem(0)).getOrderId();
		assertEquals(trip.get("orderId").getAsString(), orderId);
		SaveQuoteEntity quote = new SaveQuoteEntity();
		quote.setOrderId(Integer.parseInt(orderId));
		quote.setGuideId(3);
		quote.setWages(2000.0);
		quote.setTip(300.0);
		quote.setDays(4.0);
		// The total 2300 is wages 2000 plus tip 300. It is the figure the detail and its dialog
		// must show.
		quote.setTotal(2300.0);
		quote.setCurrencyId(1);
		// The request returns its result directly, so the quote is stored before the detail opens.
		assertTrue(new SaveQuoteTask().request(quote).isSuccess());

		// The row built by getView carries its own click listener, so clicking its layout opens
		// the detail.
		row.findViewById(R.id.layout).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(NormalXunjiaDetailActivity.class.getName(), open.getComponent().getClassName());
		Activity detail = Robolectric.buildActivity(NormalXunjiaDetailActivity.class, open).setup().get();
		View screen = detail.getWindow().getDecorView();
		ListView quotes = detail.findViewById(R.id.lv);
		waitFor(() -> quotes.getAdapter() != null);
		assertEquals("询价中", text(screen, R.id.state));
		// Three quotes: the two counted as "2人" on the row, plus the new one at index 2.
		assertEquals(3, quotes.getAdapter().getCount());
		View wang = quotes.getAdapter().getView(2, null, quotes);
		assertEquals("王导", text(wang, R.id.name));
		assertEquals("¥2300", text(wang, R.id.money));

		// Tapping a quote opens a dialog with its breakdown, which ends in the total.
		wang.performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.content).contains("合计：人民币2300"));

		wang.findViewById(R.id.bt).performClick();
		sure();
		// Waits with peek so the intent is still there to be taken on the next line.
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent confirm = shadowOf(detail).getNextStartedActivity();
		assertEquals(ComformAskOrderActivity.class.getName(), confirm.getComponent().getClassName());
		assertTrue(confirm.getStringExtra("guide").contains("王导"));

		((ViewGroup) detail.findViewById(R.id.rl_cancel)).getChildAt(0).performClick();
		sure();
		waitFor(() -> "已取消".equals(text(screen, R.id.state)));
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, detail.findViewById(R.id.rl_cancel).getVisibility());

		// A new view from the same adapter shows the row's current state after the cancel.
		row = rows.getView(0, null, null);
		assertEquals("已取消", text(row, R.id.status));
		// Shows the delete confirmation, which stays open while the list reloads below.
		row.findViewById(R.id.del).performClick();
		// a new inquiry comes in and the list reloads before the delete is confirmed
		JsonObject newer = newerCopy(orderId, 1);
		EventBus.getDefault().post(new RefeshXunjiaBusEntity());
		// The reload brings in the newer inquiry, so the list has two rows while the dialog is
		// open.
		waitFor(() -> rows.getCount() == 2);
		sure();
		waitFor(() -> rows.getCount() == 1);
		// Only the newer inquiry is left, so the delete hit the tapped order and not whatever row
		// moved into its place.
		assertEquals(newer.get("orderId").getAsString(), ((AskOrderEntity) rows.getItem(0)).getOrderId());
		// The cancelled inquiry stays in the table with State 4 and a "_cusDel" mark.
		assertEquals(4, trip.get("State").getAsInt());
		assertTrue(trip.has("_cusDel"));
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Confirms the dialog on top. */
	private static void sure() {
		// Uses the latest dialog, so it must be called right after the action that opened the
		// dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.sure).performClick();
	}
}
