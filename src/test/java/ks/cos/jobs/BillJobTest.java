/*
 * Opens customer 1's bill list with a title passed in the intent. It checks the totals header and
 * the single record row against the service's data. The header is the list's last header view.
 * Rows come from the adapter that HeaderViewListAdapter wraps, so row 0 is the first record.
 */
package ks.cos.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evravia.visitor.R;

import ks.cos.AppTestBase;
import ks.cos.extras.pulltorefresh.PullToRefreshListView;
import ks.cos.ui.activity.MyBillDetailListActivity;
import ks.cos.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 19: one customer's money records under the totals header. */
public class BillJobTest extends AppTestBase {

	@Test
	public void billListsTheCustomersRecordsUnderTheTotals() {
		PreferenceUtils.setInt(RuntimeEnvironment.getApplication(), "id", 1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBillDetailListActivity.class)
				.putExtra("id", 1).putExtra("title", "小游");
		MyBillDetailListActivity bill = Robolectric.buildActivity(MyBillDetailListActivity.class, intent).setup().get();
		ListView list = ((PullToRefreshListView) bill.findViewById(R.id.listview)).getRefreshableView();
		// Unwraps the header adapter so that counts and positions cover the records only.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// At a header position, the outer adapter's getView returns that header view itself, so
		// this is the totals header.
		View header = list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list);
		// Waits on both the row count and the header total, so that both are loaded before any
		// check.
		waitFor(() -> rows.getCount() == 1 && "2000.00".equals(text(header, R.id.tv1)));
		assertEquals("小游", text(bill.getWindow().getDecorView(), R.id.tv_title));
		// A fresh row view built by the adapter rather than a child on screen, so it needs no
		// layout.
		View row = rows.getView(0, null, list);
		assertEquals("2000.00", text(header, R.id.tv3));
		assertEquals("0.00", text(header, R.id.tv5));
		assertEquals("元", text(header, R.id.tv6));
		assertEquals("小游", text(row, R.id.nickname));
		assertEquals("2000.00", text(row, R.id.money));
		assertEquals("已付", text(row, R.id.state));
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
