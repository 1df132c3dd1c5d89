package ks.cos.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evravia.visitor.R;

import java.util.ArrayList;

import ks.cos.AppTestBase;
import ks.cos.ui.activity.HomeActivity;
import ks.cos.ui.activity.LoginActivity;
import ks.cos.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 2: logging in on the login screen. */
public class LoginJobTest extends AppTestBase {

	@Test
	public void loginRefusesBadInputThenStoresTheLogin() {
		Context app = RuntimeEnvironment.getApplication();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText phone = login.findViewById(R.id.phone), passwd = login.findViewById(R.id.passwd);
		click(login, "登录");
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		// Ten digits is refused as a malformed number. Eleven digits passes.
		phone.setText("1380000000");
		click(login, "登录");
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		phone.setText("13800000000");
		click(login, "登录");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// The service refuses this password, and no id is stored.
		passwd.setText("000000");
		click(login, "登录");
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, PreferenceUtils.getInt(app, "id", 0));

		passwd.setText("123456");
		click(login, "登录");
		// A successful login both opens home and clears the password field.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null && passwd.length() == 0);
		assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, PreferenceUtils.getInt(app, "id", 0));
		assertEquals(0, PreferenceUtils.getInt(app, "status", -1));
		assertEquals("13800000000", PreferenceUtils.getString(app, "phone"));
		assertTrue(PreferenceUtils.getBoolean(app, "disturb", false));
	}

	@Test
	public void aLoginWithoutTheServiceShowsTheNetworkError() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The service stops only after the startup call has stored its result, so the login
		// request is the one that fails.
		waitFor(() -> !PreferenceUtils.getString(login, "initialization").isEmpty());
		service.stop();
		((EditText) login.findViewById(R.id.phone)).setText("13800000000");
		((EditText) login.findViewById(R.id.passwd)).setText("123456");
		click(login, "登录");
		waitFor(() -> "网络连接异常，请检查网络状态".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals(0, PreferenceUtils.getInt(login, "id", 0));
	}

	/** Clicks the button showing this text, as the layout wires it. */
	static void click(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (view instanceof Button) {
				view.performClick();
				return;
			}
		}
		fail("no button " + text);
	}
}
