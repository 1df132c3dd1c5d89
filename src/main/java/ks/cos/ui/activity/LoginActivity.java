/*
 * Login screen. On creation it fetches the base configuration, fills in the saved phone number
 * and, if a user id is stored, goes straight on to FinishInforActivity (status 1) or HomeActivity.
 * login() checks the input and queues the login request, sending the stored push registration id.
 * On success it saves the session fields, moves on, and posts GetRegisterIdBusEntity, which this
 * class also handles by binding the registration id to the user. A forced-logout event clears the
 * stored id and brings the app's task back to the front.
 */
package ks.cos.ui.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.framework.base.AppException;
import com.google.gson.Gson;
import com.evravia.visitor.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.List;

import ks.cos.base.BaseNavigationFragmentActivity;
import ks.cos.entity.bus.FinishBusEntity;
import ks.cos.entity.bus.FinishExceptLoginBusEntity;
import ks.cos.entity.bus.GetRegisterIdBusEntity;
import ks.cos.entity.bus.LoginToastBusEntity;
import ks.cos.protocol.BindRegisterIdTask;
import ks.cos.protocol.InitializationTask;
import ks.cos.protocol.LoginTask;
import ks.cos.utils.PreferenceUtils;
import ks.cos.utils.RegexUtils;

public class LoginActivity extends BaseNavigationFragmentActivity {

	@ViewInject(R.id.phone)
	private EditText phone;
	@ViewInject(R.id.passwd)
	private EditText passwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ViewUtils.inject(this);
		// The configuration request is sent whether or not a session is stored.
		sendEmptyBackgroundMessage(1048834);
		String localPhone = PreferenceUtils.getString(this, "phone");
		if (!TextUtils.isEmpty(localPhone)) {
			phone.setText(localPhone);
		}
		// An id of 0 means no session; the forced-logout handler writes 0 here.
		int id = PreferenceUtils.getInt(this, "id", 0);
		if (id != 0) {
			if (PreferenceUtils.getInt(this, "status", 0) == 1) {
				startActivity(FinishInforActivity.class);
			} else {
				startActivity(HomeActivity.class);
			}
		}
	}

	/**
	 * Checks run in order (phone empty, phone format, password empty); the first that fails shows
	 * its toast and stops.
	 */
	public void login(View v) {
		String value = getValue(phone);
		if (TextUtils.isEmpty(value)) {
			showToast("请输入手机号");
			return;
		}
		if (!RegexUtils.checkMobile(value)) {
			showToast("请输入正确的手机号码");
			return;
		}
		if (TextUtils.isEmpty(getValue(passwd))) {
			showToast("请输入密码");
			return;
		}
		sendEmptyBackgroundMessage(1048832);
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		// This UI message is sent only after a successful login, so a failed attempt keeps the
		// password.
		case 1048832:
			passwd.setText("");
			break;
		}
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case 1048832:
			try {
				LoginTask.CommonResponse response = new LoginTask().request(getValue(phone), getValue(passwd), PreferenceUtils.getString(this, "registrationid"));
				if (response.isSuccess()) {
					sendEmptyUiMessage(1048832);
					// id and status written here are what onCreate reads on the next launch to
					// skip the login form.
					PreferenceUtils.setInt(this, "id", response.customer.getCusId());
					PreferenceUtils.setInt(this, "status", response.customer.getActivate());
					PreferenceUtils.setString(this, "phone", getValue(phone));
					// "disturb" is stored as true only when the customer state is 0.
					PreferenceUtils.setBoolean(this, "disturb", response.customer.getState() == 0);
					if (response.customer.getActivate() == 1) {
						//未完善资料
						startActivity(FinishInforActivity.class);
					} else {
						startActivity(HomeActivity.class);
					}
					// Posted after the preferences are written; the handler below skips binding
					// while getUserId() returns 0.
					EventBus.getDefault().post(new GetRegisterIdBusEntity());
				} else {
					showToast(response.getMsg());
				}
			} catch (AppException e) {
				e.printStackTrace();
				showHttpError();
			}
			break;
		// 绑定id
		case 1048833:
			try {
				// Failures are only logged and the response is ignored, so the user sees nothing.
				new BindRegisterIdTask().request(getUserId(), PreferenceUtils.getString(this, "registrationid"));
			} catch (AppException e) {
				e.printStackTrace();
			}
			break;
		// 获取基础配置
		case 1048834:
			try {
				InitializationTask.CommonResponse response = new InitializationTask().request();
				if (response.isSuccess()) {
					// Stored as a JSON string under "initialization" for later reads.
					PreferenceUtils.setString(this, "initialization", new Gson().toJson(response.initializationEntity));
				} else {
					showToast(response.getMsg());
				}
			} catch (AppException e) {
				e.printStackTrace();
				showHttpError();
			}
			break;
		}
	}

	public void onEventMainThread(GetRegisterIdBusEntity busEntity) {
		if (getUserId() == 0) {// 还未登录
			return;
		}
		sendEmptyBackgroundMessage(1048833);
	}

	public void regist(View v) {
		startActivity(RegisterActivity.class);
	}

	public void getPasswd(View v) {
		startActivity(GetPasswdActivity.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	public void onBackPressed() {
		// Posts a finish event instead of calling super, so the default back behaviour is not run.
		EventBus.getDefault().post(new FinishBusEntity());
	}

	public void onEventMainThread(LoginToastBusEntity busEntity) {
		showToast(busEntity.getMsg());
	};

	@Override
	public void onEventMainThread(FinishExceptLoginBusEntity busEntity) {
		// Clearing the id stops the next onCreate from forwarding past the login form.
		PreferenceUtils.setInt(this, "id", 0);
		showToast("强制下线，请重新登录");
		runToFront();
	};

	/**
	 * Looks through up to 100 running tasks for one whose top activity is in this package and
	 * brings it to the front. If none is found, it starts a new LoginActivity in a new task with
	 * SINGLE_TOP.
	 */
	private void runToFront() {
		ActivityManager mAm = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskList = mAm.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo rti : taskList) {
			if (rti.topActivity.getPackageName().equals(getPackageName())) {
				mAm.moveTaskToFront(rti.id, 0);
				return;
			}
		}
		// Otherwise, start up a new instance
		Intent resultIntent = new Intent(LoginActivity.this, LoginActivity.class);
		resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		LoginActivity.this.startActivity(resultIntent);
	}
}
