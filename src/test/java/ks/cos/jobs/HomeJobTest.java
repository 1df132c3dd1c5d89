package ks.cos.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evravia.visitor.R;

import java.util.Timer;
import java.util.TimerTask;

import de.greenrobot.event.EventBus;

import ks.cos.AppTestBase;
import ks.cos.base.SimpleWebActivity;
import ks.cos.entity.bus.RefreshLastTimeBusEntity;
import ks.cos.extras.pulltorefresh.PullToRefreshBase;
import ks.cos.ui.activity.HomeActivity;
import ks.cos.ui.activity.ReleaseAskOrderActivity;
import ks.cos.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 6: Home's four tabs, status pages, inquiry form, update check, refresh tick and double back exit. */
public class HomeJobTest extends AppTestBase {

	@Test
	public void tabsStatusPagesTickAndDoubleBackExit() throws Exception {
		loginDemoCustomer();
		ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = screen.get();
		// Home fetches the settings at start; the status pages need them for their links.
		waitFor(() -> !PreferenceUtils.getString(home, "initialization").isEmpty());
		// The title followed by three visibility marks, as bar() builds it.
		assertEquals("热门行程---", bar(home));

		tab(home, 1);
		assertEquals("我的询单++-", bar(home));
		home.findViewById(R.id.iv_back).performClick();
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals("询价单状态说明", page.getStringExtra("title"));
		// The status page links are built on the address stored for the service.
		assertEquals(service.url() + "/page/inquiry_state", page.getStringExtra("url"));
		home.findViewById(R.id.iv_right).performClick();
		assertEquals(ReleaseAskOrderActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// the minute tick, posted from the timer's thread, redraws the inquiry's remaining time
		ListView inquiries = (ListView) ((PullToRefreshBase<?>) home.findViewById(R.id.listview)).getRefreshableView();
		waitFor(() -> !lastTime(inquiries).isEmpty());
		((TextView) inquiries.getChildAt(1).findViewById(R.id.guideLast)).setText("");
		// Posted from a thread other than the main one, as the timer does; join makes sure the
		// event is sent before waiting.
		Thread timer = new Thread(() -> EventBus.getDefault().post(new RefreshLastTimeBusEntity()));
		timer.start();
		timer.join();
		waitFor(() -> !lastTime(inquiries).isEmpty());
		// a tab visited before shows its kept rows again
		tab(home, 0);
		tab(home, 1);
		// The same ListView instance, so the tab kept its rows instead of rebuilding them.
		assertSame(inquiries, ((PullToRefreshBase<?>) home.findViewById(R.id.listview)).getRefreshableView());
		assertTrue(inquiries.getCount() > 2);

		tab(home, 2);
		assertEquals("我的订单+-+", bar(home));
		home.findViewById(R.id.iv_back).performClick();
		assertEquals(service.url() + "/page/orders_state", shadowOf(home).getNextStartedActivity().getStringExtra("url"));
		// Choosing the second order sub-tab, which must become current tab 1.
		home.findViewById(R.id.tab2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TabHost orderTabs = home.getSupportFragmentManager().findFragmentByTag("我的订单").getView().findViewById(android.R.id.tabhost);
		assertEquals(1, orderTabs.getCurrentTab());
		tab(home, 3);
		assertEquals("个人中心---", bar(home));
		// the update check found no update, so nothing asks the user
		assertNull(ShadowDialog.getLatestDialog());

		// Opened so the test can check that leaving Home also finishes it.
		Activity web = Robolectric.buildActivity(SimpleWebActivity.class, page).setup().get();
		// The first back press only warns.
		home.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing() && web.isFinishing());
		// once Home is gone its minute tick is stopped: its timer takes no more tasks
		screen.pause().stop().destroy();
		Timer tick = (Timer) field(home, "timer");
		assertThrows(IllegalStateException.class, () -> tick.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 60000));
	}

	@Test
	public void statusPagesSayLinkMissingWithoutStoredSettings() throws Exception {
		// Stopped before Home starts, so the settings fetch fails and nothing is stored.
		service.stop();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitFor(() -> "网络连接异常，请检查网络状态".equals(ShadowToast.getTextOfLatestToast()));
		for (int i = 1; i <= 2; i++) {
			tab(home, i);
			// Cleared, so the toast checked below comes from this click.
			ShadowToast.reset();
			home.findViewById(R.id.iv_back).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("链接不存在", ShadowToast.getTextOfLatestToast());
		}
		// Without a link, no page was opened.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	/** Title, then + or - for the back icon, the right icon and the order sub-tab strip being visible. */
	private static String bar(Activity a) {
		String bar = ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
		for (int id : new int[] {R.id.iv_back, R.id.iv_right, R.id.tabView}) {
			bar += a.findViewById(id).getVisibility() == View.VISIBLE ? "+" : "-";
		}
		return bar;
	}

	/** The remaining time on the first row shown, or "" while there is none. */
	private static String lastTime(ListView list) {
		// Child 1 is the first row; child 0 is the list's header.
		View row = list.getChildAt(1);
		TextView last = row == null ? null : row.findViewById(R.id.guideLast);
		return last == null ? "" : last.getText().toString();
	}

	/** Selects a tab as a tap on its indicator does. */
	private static void tab(HomeActivity home, int i) {
		((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(i);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
