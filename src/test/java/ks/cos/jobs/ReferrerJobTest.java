/*
 * Exercises the referee screen against the test service's referees table. The full list loads,
 * joining with no referee chosen is refused, and a name search narrows the list to one referee,
 * who is then joined. Joining sets status 3, opens Home and records the referee on customer 1.
 */
package ks.cos.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.evravia.visitor.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import ks.cos.AppTestBase;
import ks.cos.entity.RefereesEntity;
import ks.cos.extras.pulltorefresh.PullToRefreshGridView;
import ks.cos.ui.activity.HomeActivity;
import ks.cos.ui.activity.ReferrerActivity;
import ks.cos.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 20: search the referees, join the chosen one and go Home; none chosen is refused. */
public class ReferrerJobTest extends AppTestBase {

	@Test
	public void chosenRefereeIsJoinedAndHomeOpens() {
		Application app = RuntimeEnvironment.getApplication();
		PreferenceUtils.setInt(app, "id", 1);
		// more referees than a page of ten: all of them are shown
		JsonArray referees = service.table("referees");
		// Adds eight rows, ids 5 to 12, copied from the first row; since the wait below expects 12
		// items, the table starts with four, and the result is more than a page of ten.
		for (int i = 5; i <= 12; i++) {
			// deepCopy keeps each copy apart from the first row, so setting its id and name leaves
			// that row unchanged.
			JsonObject more = referees.get(0).getAsJsonObject().deepCopy();
			more.addProperty("id", String.valueOf(i));
			more.addProperty("name", "孙导" + i);
			referees.add(more);
		}
		ReferrerActivity screen = Robolectric.buildActivity(ReferrerActivity.class).setup().get();
		GridView grid = ((PullToRefreshGridView) screen.findViewById(R.id.listview)).getRefreshableView();
		ListAdapter adapter = grid.getAdapter();
		waitFor(() -> adapter.getCount() == 12);

		screen.findViewById(R.id.guide).performClick();
		// With the service's data here the guide row has no link and only shows the link-missing
		// toast.
		assertEquals("链接不存在", ShadowToast.getTextOfLatestToast());
		// The join button is found by its text; byText returns the first match.
		View join = byText(screen, "加入");
		join.performClick();
		waitFor(() -> "请选择推荐人".equals(ShadowToast.getTextOfLatestToast()));
		// No activity was started, so the refusal stops the flow.
		assertNull(shadowOf(screen).getNextStartedActivity());

		((EditText) screen.findViewById(R.id.input)).setText("赵");
		// Searching for 赵 leaves one referee, whose id 4 is the one later stored as _refereeId.
		screen.findViewById(R.id.search).performClick();
		waitFor(() -> adapter.getCount() == 1);
		assertEquals("赵导", ((RefereesEntity) adapter.getItem(0)).getName());
		grid.performItemClick(adapter.getView(0, null, grid), 0, 0);
		join.performClick();
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals(3, PreferenceUtils.getInt(app, "status", 0));
		assertEquals("4", service.customerRecord(1).get("_refereeId").getAsString());
	}

	/**
	 * Searches the whole window for views whose text contains the string and returns the first,
	 * throwing IndexOutOfBoundsException when none match.
	 */
	public static View byText(ReferrerActivity screen, String text) {
		ArrayList<View> found = new ArrayList<>();
		screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}
}
