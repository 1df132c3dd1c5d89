/*
 * Walks the forgotten-password screen opened from the login screen. A code request for an
 * unregistered number is refused and resets the resend button. A registered number then gets a
 * code from the test service, the new password is set, and Home opens with that account logged in.
 * The last check proves the old password no longer works.
 */
package ks.cos.jobs;

import static ks.cos.jobs.LoginJobTest.click;
import static ks.cos.jobs.RegisterJobTest.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import com.evravia.visitor.R;

import ks.cos.AppTestBase;
import ks.cos.protocol.LoginTask;
import ks.cos.ui.activity.GetPasswdActivity;
import ks.cos.ui.activity.HomeActivity;
import ks.cos.ui.activity.LoginActivity;
import ks.cos.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 4: a new password set with the code sent by SMS, and logged in with. */
public class RecoverPasswordJobTest extends AppTestBase {

	@Test
	public void recoverWithTheSentCodeThenLogInWithTheNewPassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// click and set are shared helpers imported from LoginJobTest and RegisterJobTest.
		click(login, "忘记密码");
		GetPasswdActivity gp = Robolectric.buildActivity(GetPasswdActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();

		// a refused send stops the countdown at once
		Button getCode = gp.findViewById(R.id.getCode);
		set(gp, R.id.phone, "13900000009");
		synchronized (service) { // the service's lock holds its answer until the countdown shows
			getCode.performClick();
			// The label must already show 60 while the service is held, so the countdown starts
			// before any reply arrives.
			waitFor(() -> "重新获取(60)".equals(getCode.getText().toString()));
		}
		// Once the lock is released, the refusal toast appears and the label returns to the resend
		// text.
		waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast())
				&& "重发验证码".equals(getCode.getText().toString()));

		set(gp, R.id.phone, "13800000000");
		getCode.performClick();
		waitFor(() -> "手机验证码已发送成功，请注意查收".equals(ShadowToast.getTextOfLatestToast())
				&& getCode.getText().toString().startsWith("重新获取("));
		set(gp, R.id.code, service.codeFor("13800000000"));
		set(gp, R.id.passwd1, "654321");
		set(gp, R.id.passwd2, "654321");
		click(gp, "下一步");
		waitFor(() -> shadowOf(gp).peekNextStartedActivity() != null);
		assertEquals(HomeActivity.class.getName(), shadowOf(gp).getNextStartedActivity().getComponent().getClassName());
		// The countdown from the second, accepted send is still running and is stopped before the
		// remaining checks.
		stopCountdown(gp);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// Id 1 belongs to 13800000000, the number whose password was just reset.
		assertEquals(1, PreferenceUtils.getInt(gp, "id", 0));
		// Logging in with the old password 123456 now fails, so the reset took effect.
		assertFalse(new LoginTask().request("13800000000", "123456", null).isSuccess());
	}
}
