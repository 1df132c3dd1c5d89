/*
 * Opens guide 1's profile the way other screens do, by a string id extra, after storing the
 * service's settings. It checks the header fields against the service's guide: the masked phone,
 * the evaluation count, the city, the car brand and car flag, and the guide type chips. It then
 * waits for the wrapped adapter to hold the two evaluations and checks the first one.
 */
package ks.cos.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evravia.visitor.R;
import com.google.gson.Gson;

import ks.cos.AppTestBase;
import ks.cos.extras.pulltorefresh.PullToRefreshListView;
import ks.cos.protocol.InitializationTask;
import ks.cos.ui.activity.GuideInforActivity;
import ks.cos.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 11: a guide's profile, opened by guide id as the quote list and the confirm screen do. */
public class GuideProfileJobTest extends AppTestBase {

	@Test
	public void profileShowsTheGuideTypesCarAndEvaluations() throws Exception {
		// the settings the app stores at start name the guide types
		PreferenceUtils.setString(RuntimeEnvironment.getApplication(), "initialization",
				new Gson().toJson(new InitializationTask().request().initializationEntity));
		// The id is passed as the String "1", not as an int.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideInforActivity.class).putExtra("id", "1");
		Activity screen = Robolectric.buildActivity(GuideInforActivity.class, intent).setup().get();
		TextView name = screen.findViewById(R.id.name);
		waitFor(() -> "林导".equals(name.getText().toString()));
		// The phone shows as asterisks instead of the guide's number.
		assertEquals("******", text(screen, R.id.phone));
		assertEquals("评价(2)", text(screen, R.id.evalueNum));
		assertEquals("东京", text(screen, R.id.city));
		assertEquals("丰田", text(screen, R.id.brand));
		assertTrue(screen.findViewById(R.id.car_have).isSelected());
		ViewGroup types = screen.findViewById(R.id.flow_layout);
		// One chip for each guide type in the stored settings, three here; the chip at index 1
		// must be selected and the one at index 2 not.
		assertEquals(3, types.getChildCount());
		assertTrue(types.getChildAt(1).findViewById(R.id.bt).isSelected());
		assertTrue(!types.getChildAt(2).findViewById(R.id.bt).isSelected());

		PullToRefreshListView list = screen.findViewById(R.id.listview);
		ListAdapter rows = ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
		waitFor(() -> rows.getCount() == 2);
		// Built from the wrapped adapter, so index 0 is the first evaluation, not a header.
		View first = rows.getView(0, null, null);
		assertEquals("小游", ((TextView) first.findViewById(R.id.name)).getText().toString());
		assertEquals("讲解细致，行程安排合理。", ((TextView) first.findViewById(R.id.content)).getText().toString());
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
