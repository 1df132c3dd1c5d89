/*
 * Checks the personal centre tab and the coupon list it links to. The first test logs in, stores a
 * phone number and waits for Home to set its "initialization" preference before switching to the
 * tab. It checks the name, the round avatar and the phone. It changes the nickname at the service
 * and posts RefreshInfoBusEntity so the tab reloads. It then taps each link row and checks the
 * intent it starts. The second test sets customer id 1 in the preferences and reads
 * CouponListActivity's rows.
 */
package ks.cos.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evravia.visitor.R;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

import ks.cos.AppTestBase;
import ks.cos.entity.InforEntity;
import ks.cos.entity.bus.RefreshInfoBusEntity;
import ks.cos.extras.pulltorefresh.PullToRefreshListView;
import ks.cos.protocol.FinishInforTask;
import ks.cos.ui.activity.CouponListActivity;
import ks.cos.ui.activity.FinishInforActivity;
import ks.cos.ui.activity.HomeActivity;
import ks.cos.ui.activity.SettingActivity;
import ks.cos.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Jobs 15 and 16: the personal centre tab with its links, and the coupon list it opens. */
public class PersonalCentreJobTest extends AppTestBase {

	@Test
	public void personalCentreShowsTheProfileRefreshesAndOpensItsPages() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		loginDemoCustomer();
		// Set before Home is built, and shown back in the "other" field below.
		PreferenceUtils.setString(app, "phone", "13800000000");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Switching tabs before "initialization" is set would start the tab before its data is
		// ready.
		waitFor(() -> !PreferenceUtils.getString(home, "initialization").isEmpty());
		((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		// Runs the tab switch's fragment transaction so the tagged fragment has a view.
		shadowOf(Looper.getMainLooper()).idle();
		View mys = home.getSupportFragmentManager().findFragmentByTag("个人中心").getView();
		TextView name = mys.findViewById(R.id.name);
		ImageView picture = mys.findViewById(R.id.iv);
		// The avatar counts as loaded once the image loader has put its rounded drawable in place.
		waitFor(() -> "小游".equals(name.getText().toString()) && picture.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
		assertEquals("13800000000", ((TextView) mys.findViewById(R.id.other)).getText().toString());

		new FinishInforTask().request(1, 0, "小游游", "xiaoyou", "10001", "", 0);
		// The new nickname shows only after this event makes the tab reload.
		EventBus.getDefault().post(new RefreshInfoBusEntity());
		waitFor(() -> "小游游".equals(name.getText().toString()));

		mys.findViewById(R.id.l1).performClick();
		Intent profile = shadowOf(home).getNextStartedActivity();
		assertEquals(FinishInforActivity.class.getName(), profile.getComponent().getClassName());
		// The profile intent carries the info as JSON, which is read back to check that it holds
		// the refreshed nickname.
		assertEquals("小游游", new Gson().fromJson(profile.getStringExtra("entity"), InforEntity.class).getNickname());
		mys.findViewById(R.id.l2).performClick();
		assertEquals(CouponListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		mys.findViewById(R.id.l6).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		mys.findViewById(R.id.l8).performClick();
		// The about page's url is built from the service's base url.
		assertEquals(service.url() + "/page/about", shadowOf(home).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void couponListShowsTheCustomersCoupons() {
		// Customer id 1 is the one whose coupons are listed.
		PreferenceUtils.setInt(RuntimeEnvironment.getApplication(), "id", 1);
		CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) coupons.findViewById(R.id.listview)).getRefreshableView();
		// Unwrapping the header adapter makes counts and positions cover only coupon rows.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitFor(() -> rows.getCount() == 2);
		// Row 1 is the second of the two coupons.
		View row = rows.getView(1, null, list);
		assertEquals("出行满减券", text(row, R.id.title));
		assertEquals("100", text(row, R.id.money));
		assertEquals("未使用", text(row, R.id.status));
		assertEquals("使用期限：2024.01.01-2035.12.31", text(row, R.id.time));
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
