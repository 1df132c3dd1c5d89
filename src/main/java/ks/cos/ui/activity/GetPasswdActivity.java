/*
 * Handles password recovery: the user enters a phone number, requests a code, then enters the code
 * and the new password twice. getCode posts the send request and starts a 60-second countdown,
 * which ticks once a second through UI messages. next validates the form and posts the reset. A
 * successful reset chains to a login with the new password, stores the id, status and phone, and
 * opens FinishInforActivity or HomeActivity depending on the activation flag.
 */
package ks.cos.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.framework.base.AppException;
import com.evravia.visitor.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import ks.cos.base.BaseNavigationFragmentActivity;
import ks.cos.entity.bus.GetRegisterIdBusEntity;
import ks.cos.entity.bus.LoginToastBusEntity;
import ks.cos.protocol.GetPasswdTask;
import ks.cos.protocol.LoginTask;
import ks.cos.protocol.SendCodeTask;
import ks.cos.utils.PreferenceUtils;
import ks.cos.utils.RegexUtils;

/**
 * 找回密码界面
 */
public class GetPasswdActivity extends BaseNavigationFragmentActivity {

	@ViewInject(R.id.phone)
	private EditText phone;
	@ViewInject(R.id.code)
	private EditText code;
	@ViewInject(R.id.getCode)
	private Button getCode;
	// 密码框
	@ViewInject(R.id.passwd1)
	private EditText passwd1;
	// 确认密码框
	@ViewInject(R.id.passwd2)
	private EditText passwd2;
	/**
	 * Seconds left on the countdown. The timer thread decrements it on each tick, and it is reset
	 * to 60 when the count reaches zero.
	 */
	private int maxTime = 60;
	/**
	 * A new task is created on each getCode call and cancelled at zero or after a failed send; the
	 * shared Timer lives until onDestroy.
	 */
	private TimerTask timerTask;
	private Timer timer = new Timer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_passwd);
		ViewUtils.inject(this);
		setTitle("找回密码");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the Timer drops any pending ticks, so no countdown messages arrive after the
		// screen is gone.
		timer.cancel();
	}

	public void getCode(View view) {
		String value = getValue(phone);
		if (TextUtils.isEmpty(value)) {
			showToast("请输入手机号");
			return;
		} else if (!RegexUtils.checkMobile(value)) {
			showToast("请输入正确的手机号码");
			return;
		}
		sendEmptyBackgroundMessage(1048832);
		// The button is disabled before the countdown starts, so a second tap cannot schedule
		// another task while one is running.
		view.setClickable(false);
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// Post-decrement sends 60 first, then 59 and so on. The 61st tick sends 0 and
				// resets the button about 60 seconds after the tap.
				setCodeTime(maxTime--);
			}
		};
		// A zero delay makes the label change right away, without waiting one second.
		timer.schedule(timerTask, 0, 1000);
	}

	/**
	 * Called from the timer thread, so the count is passed to the UI thread in a message rather
	 * than written to the button directly.
	 */
	private void setCodeTime(int time) {
		Message me = obtainUiMessage();
		me.what = 1048832;
		me.obj = time;
		sendUiMessage(me);
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case 1048832:
			int time = Integer.parseInt(msg.obj.toString());
			// At zero only the task is cancelled, not the Timer, so a later getCode can schedule a
			// new task on the same Timer.
			if (time <= 0) {
				getCode.setText("重发验证码");
				getCode.setClickable(true);
				maxTime = 60;
				timerTask.cancel();
				return;
			}
			getCode.setText("重新获取(" + time + ")");
			getCode.setClickable(false);
			break;
		}
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case 1048832:
			try {
				SendCodeTask.CommonResponse response = new SendCodeTask().request(
						getValue(phone), false);
				if (response.isSuccess()) {
					showToast("手机验证码已发送成功，请注意查收");
				} else {
					showToast(response.getMsg());
					// A failed send forces the countdown to zero at once, which re-enables the
					// button; the task is cancelled first so that no later tick follows the zero.
					timerTask.cancel();
					setCodeTime(0);
				}
			} catch (AppException e) {
				e.printStackTrace();
				showHttpError();
			}
			break;
		case 1048833: {
			try {
				GetPasswdTask.CommonResponse resp = new GetPasswdTask()
						.request(getValue(phone), getValue(passwd1),
								getValue(code));
				if (resp.isSuccess()) {
					EventBus.getDefault().post(
							new LoginToastBusEntity("密码修改成功"));
					// A successful reset logs in with the new password straight away, as a further
					// message on the same background handler.
					sendEmptyBackgroundMessage(1048834);
				} else {
					showToast(resp.getMsg());
				}
			} catch (AppException e) {
				e.printStackTrace();
				showHttpError();
			}
			break;
		}
		case 1048834: {
			try {
				LoginTask.CommonResponse resp = new LoginTask().request(
						getValue(phone),
						getValue(passwd1),
						PreferenceUtils.getString(GetPasswdActivity.this,
								"registrationid"));
				if (resp.isSuccess()) {
					PreferenceUtils.setInt(this, "id",
							resp.customer.getCusId());
					PreferenceUtils.setInt(this, "status",
							resp.customer.getActivate());
					PreferenceUtils.setString(this, "phone",
							getValue(phone));
					// An activation value of 1 sends the user to complete the profile; any other
					// value goes to the home screen. The register-id event is posted in both
					// cases.
					if (resp.customer.getActivate() == 1) {
						startActivity(FinishInforActivity.class);
					} else {
						startActivity(HomeActivity.class);
					}
					EventBus.getDefault().post(new GetRegisterIdBusEntity());
				} else {
					showToast(resp.getMsg());
				}
			} catch (AppException e) {
				e.printStackTrace();
				showHttpError();
			}
			break;
		}
		}
	}

	public void next(View view) {
		String value = getValue(phone);
		if (TextUtils.isEmpty(value)) {
			showToast("请输入手机号");
			return;
		} else if (!RegexUtils.checkMobile(value)) {
			showToast("请输入正确的手机号码");
			return;
		}
		if (TextUtils.isEmpty(getValue(code))) {
			showToast("请输入验证码");
			return;
		}
		if (TextUtils.isEmpty(getValue(passwd1))) {
			showToast("请输入密码");
			return;
		}
		if (TextUtils.isEmpty(getValue(passwd2))) {
			showToast("请输入确认密码");
			return;
		}
		// The two fields must match exactly, and only passwd1 is sent with the reset.
		if (!getValue(passwd1).equals(getValue(passwd2))) {
			showToast("两次密码不一致");
			return;
		}
		sendEmptyBackgroundMessage(1048833);
	}
}
