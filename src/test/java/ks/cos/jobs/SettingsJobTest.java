/*
 * Covers the settings screen for logged-in customer 1 with registration id reg1 and stored
 * initialization settings. Toggling do-not-disturb stops and resumes push, and the disturb
 * preference and the service's state field follow it. The update check reports the latest version,
 * three rows open web pages built from the stored settings, and logout returns to the login
 * screen. Without stored settings, the page rows only show a link-missing toast.
 */
package ks.cos.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.evravia.visitor.R;
import com.google.gson.Gson;

import java.util.ArrayList;

import ks.cos.AppTestBase;
import ks.cos.protocol.InitializationTask;
import ks.cos.protocol.LoginTask;
import ks.cos.ui.activity.LoginActivity;
import ks.cos.ui.activity.SettingActivity;
import ks.cos.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 17: do-not-disturb, update check, the pages, and logout back to the login screen. */
public class SettingsJobTest extends AppTestBase {

	@Test
	public void settingsSwitchPushCheckUpdateOpenPagesAndLogOut() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// LoginTask with reg1 supplies the customer id to store, and the same registration id is
		// stored locally.
		PreferenceUtils.setInt(app, "id", new LoginTask().request("13800000000", "123456", "reg1").customer.getCusId());
		PreferenceUtils.setString(app, "registrationid", "reg1");
		// The initialization settings are fetched and stored as JSON; the page links tested below
		// come from them.
		PreferenceUtils.setString(app, "initialization", new Gson().toJson(new InitializationTask().request().initializationEntity));
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		View disturb = settings.findViewById(R.id.disturb);
		// Push starts enabled, shown by the selected disturb view.
		assertTrue(disturb.isSelected());

		// One click on row l5 stops push, sets disturb to false and the service state to 1; the
		// second click reverses all three, back to state 0.
		settings.findViewById(R.id.l5).performClick();
		waitFor(() -> JPushInterface.isPushStopped(app));
		assertFalse(PreferenceUtils.getBoolean(app, "disturb", true));
		assertEquals(1, pushState());
		settings.findViewById(R.id.l5).performClick();
		waitFor(() -> !JPushInterface.isPushStopped(app));
		assertTrue(PreferenceUtils.getBoolean(app, "disturb", false));
		assertEquals(0, pushState());

		settings.findViewById(R.id.l3).performClick();
		waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		// Row ids pair by index with the page path each should open under the service url.
		int[] links = {R.id.l1, R.id.l2, R.id.l22};
		String[] pages = {"/page/questions", "/page/booking", "/page/pay"};
		for (int i = 0; i < links.length; i++) {
			settings.findViewById(links[i]).performClick();
			assertEquals(service.url() + pages[i], shadowOf(settings).getNextStartedActivity().getStringExtra("url"));
		}

		ArrayList<View> logout = new ArrayList<>();
		settings.getWindow().getDecorView().findViewsWithText(logout, "退出登录", View.FIND_VIEWS_WITH_TEXT);
		// The logout row is found by its text.
		logout.get(0).performClick();
		waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// Logout stores id 0 and marks customer 1 offline on the service.
		assertEquals(0, PreferenceUtils.getInt(app, "id", -1));
		assertFalse(service.customerRecord(1).get("_online").getAsBoolean());
	}

	@Test
	public void pagesWithoutStoredSettingsSayLinkMissing() {
		// Nothing is stored here, so the rows have no links to open.
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		for (int link : new int[] {R.id.l1, R.id.l2, R.id.l22}) {
			// Resetting means each row's toast is seen fresh, not left over from the previous row.
			ShadowToast.reset();
			settings.findViewById(link).performClick();
			waitFor(() -> "链接不存在".equals(ShadowToast.getTextOfLatestToast()));
		}
		// None of the three rows started an activity.
		assertEquals(null, shadowOf(settings).getNextStartedActivity());
	}

	private int pushState() {
		return service.customerRecord(1).get("state").getAsInt();
	}
}
