/*
 * Registers a new account from the login screen. The agreement link opens a web page, a code
 * request for an already registered number is refused, and a wrong code is refused. The right code
 * from the test service then creates the account and opens the profile form. The registration
 * screen finishes, and logging in as the new account leads to the profile form again with status
 * 1. Other job tests import set to fill text fields.
 */
package ks.cos.jobs;

import static ks.cos.jobs.LoginJobTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.evravia.visitor.R;

import java.time.Duration;

import ks.cos.AppTestBase;
import ks.cos.base.SimpleWebActivity;
import ks.cos.ui.activity.FinishInforActivity;
import ks.cos.ui.activity.LoginActivity;
import ks.cos.ui.activity.RegisterActivity;
import ks.cos.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 3: registering with the code sent by SMS, then the profile form; the agreement link. */
public class RegisterJobTest extends AppTestBase {

	@Test
	public void registerWithTheSentCodeThenCompleteTheProfile() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The test waits for the login screen to store its initialization settings before going to
		// registration.
		waitFor(() -> !PreferenceUtils.getString(login, "initialization").isEmpty());
		click(login, "注册");
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();

		reg.findViewById(R.id.agree).performClick();
		Intent web = shadowOf(reg).getNextStartedActivity();
		assertEquals(SimpleWebActivity.class.getName(), web.getComponent().getClassName());
		// The agreement link must point at the booking page.
		assertTrue(web.getStringExtra("url").endsWith("/page/booking"));

		// a refused send stops the countdown at once
		Button getCode = reg.findViewById(R.id.getCode);
		set(reg, R.id.phone, "13800000000");
		synchronized (service) { // the service's lock holds its answer until the countdown shows
			getCode.performClick();
			waitFor(() -> "重新获取(60)".equals(getCode.getText().toString()));
		}
		waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast())
				&& "重发验证码".equals(getCode.getText().toString()));
		// After a refused send the button becomes clickable again.
		assertTrue(getCode.isClickable());

		String phone = "13900000001";
		set(reg, R.id.phone, phone);
		getCode.performClick();
		// A successful send starts at 60, and the wait lasts until it has ticked once to 59.
		waitFor(() -> "手机验证码已发送成功，请注意查收".equals(ShadowToast.getTextOfLatestToast())
				&& "重新获取(59)".equals(getCode.getText().toString()));
		// While counting, the button stays unclickable.
		assertFalse(getCode.isClickable());
		set(reg, R.id.code, service.codeFor(phone) + "1");
		set(reg, R.id.passwd1, "abc123");
		set(reg, R.id.passwd2, "abc123");
		// The code entered is the sent code with 1 appended, so it is refused.
		click(reg, "下一步");
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		set(reg, R.id.code, service.codeFor(phone));
		click(reg, "下一步");
		waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
		assertEquals(FinishInforActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
		// The existing account has id 1, so a newly created id is above 1.
		assertTrue(PreferenceUtils.getInt(reg, "id", 0) > 1);
		assertEquals(phone, PreferenceUtils.getString(reg, "phone"));
		// The countdown is stopped and background work finished before the main looper idles for
		// 500 ms, after which the registration screen must be finishing.
		stopCountdown(reg);
		finishBackgroundWork();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(reg.isFinishing());

		// the new account logs in, and goes to the profile form while it is unfinished
		set(login, R.id.phone, phone);
		set(login, R.id.passwd, "abc123");
		click(login, "登录");
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(FinishInforActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// Status 1 marks the unfinished profile, the same value that routes a stored login to the
		// form in StartTest.
		assertEquals(1, PreferenceUtils.getInt(login, "status", 0));
	}

	/**
	 * Package-private so other job tests can import it statically; it throws ClassCastException if
	 * the id is not an EditText.
	 */
	static void set(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
