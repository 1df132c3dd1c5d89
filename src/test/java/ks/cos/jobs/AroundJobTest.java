/*
 * Drives the Around screen over the service's Bangkok data. Before the screen starts, the test
 * stores the settings and a city name and sets an empty user. It also pads each of the four tables
 * to eleven Bangkok entries by copying the first one. Each sub-tab is then selected and its list
 * waited on until the first page loads. The list is pulled up for the next page, and its row at
 * position 1 is tapped to start the matching detail screen, which must show one field of the first
 * entry. Restaurants also get pictures, so their preview dialog can be checked.
 */
package ks.cos.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evravia.visitor.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import ks.cos.AppTestBase;
import ks.cos.base.BaseListFragment;
import ks.cos.entity.User;
import ks.cos.extras.pulltorefresh.PullToRefreshListView;
import ks.cos.protocol.InitializationTask;
import ks.cos.ui.activity.ArroundActivity;
import ks.cos.ui.activity.DiningDetailActivity;
import ks.cos.ui.activity.ShopDetailActivity;
import ks.cos.ui.activity.SpotDetailActivity;
import ks.cos.ui.activity.UsefulDetailActivity;
import ks.cos.ui.dialog.PreviewDialog;
import ks.cos.ui.fragment.ArroundFragment;
import ks.cos.utils.PreferenceUtils;
import ks.cos.utils.UserManager;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 21: Around's four lists of the stored city page on and open their detail screens. */
public class AroundJobTest extends AppTestBase {

	@Test
	public void aroundListsPageAndOpenTheirDetails() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Stores the service's settings under "initialization", serialised with Gson, as the app
		// stores them at start.
		PreferenceUtils.setString(app, "initialization", new Gson().toJson(new InitializationTask().request().initializationEntity));
		// This city name goes with the cityId "4" filter below.
		PreferenceUtils.setString(app, "locCityName", "泰国曼谷市");
		// An empty User keeps UserManager.getUser() from returning null while the screens run.
		UserManager.getInstance().setUser(new User());
		String[] tables = {"attractions", "restaurants", "shops", "practicals"};
		// For each table, this is the field that its detail screen's desc text must contain, in
		// the same order as tables and details.
		String[] shown = {"profile", "profile", "keepsake", "summary"};
		Class<?>[] details = {SpotDetailActivity.class, DiningDetailActivity.class, ShopDetailActivity.class, UsefulDetailActivity.class};
		JsonObject[] firsts = new JsonObject[4];
		for (int i = 0; i < 4; i++) {
			// eleven entries for Bangkok (city 4; practical information has no city): ten and one more
			JsonArray table = service.table(tables[i]);
			// Keeps the entries that have no cityId as well as those with cityId "4".
			List<JsonElement> local = table.asList().stream().filter(e -> !e.getAsJsonObject().has("cityId")
					|| e.getAsJsonObject().get("cityId").getAsString().equals("4")).collect(Collectors.toList());
			firsts[i] = local.get(0).getAsJsonObject();
			// Adds copies until there are eleven. With 3 local entries, for example, n runs from 3
			// to 10 and adds 8. A table that already has eleven or more gets none.
			for (int n = local.size(); n < 11; n++) {
				table.add(firsts[i].deepCopy());
			}
		}
		// pictures for the Bangkok restaurant, as Tokyo's first one has
		firsts[1].add("imgs", service.table("restaurants").get(0).getAsJsonObject().get("imgs").deepCopy());

		// The screen is built only after the tables are padded, so its first requests already see
		// eleven entries.
		ArroundActivity host = Robolectric.buildActivity(ArroundActivity.class).setup().get();
		assertEquals("附近", ((TextView) host.findViewById(R.id.tv_title)).getText().toString());
		ArroundFragment around = (ArroundFragment) host.getSupportFragmentManager().findFragmentById(R.id.arround);
		TabHost tabs = host.findViewById(android.R.id.tabhost);
		String[] names = {"景点", "餐厅", "购物店", "实用信息"};
		for (int i = 0; i < 4; i++) {
			tabs.setCurrentTab(i);
			// Runs the fragment work that the tab switch posted, so the sub-tab's list fragment
			// can be found by its tag.
			shadowOf(Looper.getMainLooper()).idle();
			BaseListFragment<?> list = (BaseListFragment<?>) around.getChildFragmentManager().findFragmentByTag(names[i]);
			PullToRefreshListView pull = list.getView().findViewById(R.id.listview);
			ListView lv = pull.getRefreshableView();
			// With eleven entries and pages of ten, the first page gives 12 adapter items and the
			// pull-up adds the one entry left, making 13. The two extra items are not entries.
			waitFor(() -> lv.getAdapter().getCount() == 12);
			// Calls the fragment's pull-up handler directly, as a pull gesture would.
			list.onPullUpToRefresh(pull);
			waitFor(() -> lv.getAdapter().getCount() == 13);

			shadowOf(lv).performItemClick(1);
			// Takes the intent that the tap started without running it; the detail screen is then
			// built from that same intent, so it gets the list's extras.
			Intent open = shadowOf(host).getNextStartedActivity();
			assertEquals(details[i].getName(), open.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Activity detail = Robolectric.buildActivity((Class<Activity>) details[i], open).setup().get();
			String expected = firsts[i].get(shown[i]).getAsString();
			// Checks with contains, not equals, because the desc text may hold more than this one
			// field.
			waitFor(() -> ((TextView) detail.findViewById(R.id.desc)).getText().toString().contains(expected));
			if (i == 1) {
				GridView pictures = detail.findViewById(R.id.gridview);
				// The grid has no adapter until the detail data arrives, so the tap waits for it.
				waitFor(() -> pictures.getAdapter() != null);
				pictures.performItemClick(null, 0, 0);
				PreviewDialog preview = (PreviewDialog) ShadowDialog.getLatestDialog();
				assertTrue(preview.isShowing());
				// The preview must have one page for each picture in the imgs array copied onto
				// the entry.
				assertEquals(firsts[i].getAsJsonArray("imgs").size(), ((ViewPager) preview.findViewById(R.id.pager)).getAdapter().getCount());
			}
		}
		// a sub-tab visited before shows its kept rows again
		tabs.setCurrentTab(0);
		shadowOf(Looper.getMainLooper()).idle();
		// The count is 13, not 12, so the second page loaded earlier outlived the switch away and
		// back.
		assertEquals(13, ((PullToRefreshListView) host.findViewById(R.id.listview)).getRefreshableView().getAdapter().getCount());
	}
}
