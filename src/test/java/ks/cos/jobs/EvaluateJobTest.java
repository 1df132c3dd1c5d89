/*
 * Rates a finished order of the demo customer from start to end. It opens Home's orders tab, the
 * completed sub-tab and the first row's detail, which must be waiting for a rating. A send with no
 * text must be refused; then four stars and a text are sent. The detail, the row already on the
 * orders list and the service's order must all show the rating. The guide's page, opened from the
 * detail, must list the rating first.
 */
package ks.cos.jobs;

import static ks.cos.jobs.MyOrdersJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evravia.visitor.R;

import ks.cos.AppTestBase;
import ks.cos.extras.pulltorefresh.PullToRefreshListView;
import ks.cos.protocol.OrderNormalTask;
import ks.cos.ui.activity.GuideInforActivity;
import ks.cos.ui.activity.HomeActivity;
import ks.cos.ui.activity.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 14: a finished order is rated; the order, its row and the guide's page show the rating. */
public class EvaluateJobTest extends AppTestBase {

	@Test
	public void ratingShowsOnTheOrderItsRowAndTheGuidePage() throws Exception {
		loginDemoCustomer();
		HomeActivity home = MyOrdersJobTest.ordersTab();
		home.findViewById(R.id.tab3).performClick();
		View row = MyOrdersJobTest.rows(home, "已完成", 1).get(0);
		OrderDetailActivity detail = MyOrdersJobTest.open(home, "已完成", row);
		waitFor(() -> "待评价".equals(text(detail, R.id.state)));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.evalue).getVisibility());

		View send = detail.findViewById(R.id.evalueBt);
		send.performClick();
		// A send with no text is refused with this toast before any star is chosen.
		assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
		// iv4 is the fourth star, which is why the service's level is expected to be 4 below.
		detail.findViewById(R.id.startView).findViewById(R.id.iv4).performClick();
		((EditText) detail.findViewById(R.id.input)).setText("安排周到，讲解有趣");
		send.performClick();
		waitFor(() -> "已评价".equals(text(detail, R.id.state)));
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, send.getVisibility());
		assertFalse(detail.findViewById(R.id.input).isFocusable());
		// The row view was fetched before the send, so this shows it updated in place.
		assertEquals("已评价", MyOrdersJobTest.status(row));
		assertEquals(4, new OrderNormalTask().request(detail.getIntent().getStringExtra("id")).entity.getScore().getLevel());

		// the guide's page lists it first
		detail.findViewById(R.id.iv).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(GuideInforActivity.class.getName(), intent.getComponent().getClassName());
		GuideInforActivity guide = Robolectric.buildActivity(GuideInforActivity.class, intent).setup().get();
		ListView list = ((PullToRefreshListView) guide.findViewById(R.id.listview)).getRefreshableView();
		// the newest evaluation, the first row below the guide's header
		waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
		// The position equal to getHeaderViewsCount() is the first item after the headers.
		TextView content = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.content);
		assertEquals("安排周到，讲解有趣", content.getText().toString());
	}
}
