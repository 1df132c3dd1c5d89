/*
 * Settings screen that opens the help, agreement and payment pages, checks for updates, clears the
 * cache, toggles push notifications and logs out. The page links come from the "initialization"
 * preference. Network calls run in handleBackgroundMessage. Logout then continues in
 * handleUiMessage, and both steps use message code 1048832 on separate handlers. The push toggle
 * changes on screen at once and is saved to preferences only after the server accepts it.
 */
package ks.cos.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.base.AppException;
import com.google.gson.Gson;
import com.evravia.visitor.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import de.greenrobot.event.EventBus;

import ks.cos.app.MCApplication;
import ks.cos.base.BaseNavigationFragmentActivity;
import ks.cos.base.SimpleWebActivity;
import ks.cos.entity.InitializationEntity;
import ks.cos.entity.SetmsgEntity;
import ks.cos.entity.bus.FinishHomeBusEntity;
import ks.cos.protocol.LogoutTask;
import ks.cos.protocol.PushSetTask;
import ks.cos.ui.dialog.TextDialog;
import ks.cos.utils.AppUtils;
import ks.cos.utils.FileUtils;
import ks.cos.utils.PreferenceUtils;
import ks.cos.utils.ToastUtils;
import ks.cos.utils.UmengUtils;

public class SettingActivity extends BaseNavigationFragmentActivity {

	@ViewInject(R.id.version)
	private TextView version;
	@ViewInject(R.id.cache)
	private TextView cache;
	@ViewInject(R.id.disturb)
	private ImageView disturb;
	/**
	 * Stays null when the preference holds no JSON or no setmsg; each link row then shows a toast
	 * instead of opening a page.
	 */
	private SetmsgEntity setmsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		ViewUtils.inject(this);
		setTitle("设置");
		initSetmsg();
		version.setText("V" + AppUtils.getVersionName(this));
		cache.setText(FileUtils.getCacheFileSize(this));
		// The push toggle defaults to on when nothing has been saved.
		disturb.setSelected(PreferenceUtils.getBoolean(this, "disturb", true));
	}

	/**
	 * 从sp获取配置信息
	 */
	private void initSetmsg() {
		InitializationEntity initEntity = new Gson().fromJson(PreferenceUtils.getString(this, "initialization"), InitializationEntity.class);
		if (initEntity != null && initEntity.getSetmsg() != null) {
			setmsg = initEntity.getSetmsg();
		}
	}

	@OnClick(value = { R.id.l1, R.id.l2, R.id.l3, R.id.l4, R.id.l5, R.id.l22 })
	public void click(View view) {
		switch (view.getId()) {
		case R.id.l1:
			if (setmsg == null || TextUtils.isEmpty(setmsg.getCus_QuestionsURL())) {
				showToast("链接不存在");
			} else {
				startActivity(SimpleWebActivity.getIntent(this, "常见问题", setmsg.getCus_QuestionsURL()));
			}
			break;
		case R.id.l2:
			if (setmsg == null || TextUtils.isEmpty(setmsg.getCus_BookingURL())) {
				showToast("链接不存在");
			} else {
				startActivity(SimpleWebActivity.getIntent(this, "用户协议", setmsg.getCus_BookingURL()));
			}
			break;
		case R.id.l3:
			UmengUtils.forceUpdate(this, false, new UmengUpdateListener() {

				@Override
				public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
					// Status 0 shows the update dialog and 1 reports that the version is the
					// latest; other statuses are ignored without feedback.
					switch (updateStatus) {
					case 0:
						UmengUpdateAgent.showUpdateDialog(SettingActivity.this, updateInfo);
						break;
					case 1:
						ToastUtils.show("已经是最新版本");
						break;
					}
				}
			});
			break;
		case R.id.l4:
			new TextDialog(this, "是否清理缓存", new TextDialog.OnSureListener() {
				@Override
				public void sure() {
					// Clears first, then reads the size again so the label shows what remains.
					FileUtils.cleanCacheFile(SettingActivity.this);
					cache.setText(FileUtils.getCacheFileSize(SettingActivity.this));
				}
			}).show();
			break;
		case R.id.l22:
			if (setmsg == null || TextUtils.isEmpty(setmsg.getCus_PayURL())) {
				showToast("链接不存在");
			} else {
				startActivity(SimpleWebActivity.getIntent(this, "支付协议", setmsg.getCus_PayURL()));
			}
			break;
		case R.id.l5:
			// The icon flips before the request; if the request fails or throws, the saved
			// "disturb" preference keeps its old value while the icon shows the new one until the
			// screen is reopened.
			disturb.setSelected(!disturb.isSelected());
			sendEmptyBackgroundMessage(1048833);
			break;
		default:
			break;
		}
	}

	public void logout(View view) {
		sendEmptyBackgroundMessage(1048832);
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		// Runs after the logout request whatever its outcome: the stored user id is reset to 0,
		// the login screen opens and a FinishHomeBusEntity is posted.
		case 1048832:
			PreferenceUtils.setInt(this, "id", 0);
			startActivity(LoginActivity.class);
			EventBus.getDefault().post(new FinishHomeBusEntity());
			break;

		default:
			break;
		}
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case 1048832:
			try {
				// A failed logout request is only logged; the sendEmptyUiMessage below still runs,
				// so the user is logged out locally either way.
				new LogoutTask().request(PreferenceUtils.getString(this, "registrationid"), getUserId());
			} catch (AppException e) {
				e.printStackTrace();
			}
			sendEmptyUiMessage(1048832);
			break;
		case 1048833:
			try {
				// Read once, so that what is saved is what the service was sent.
				boolean disturbOn = disturb.isSelected();
				PushSetTask.CommonResponse resp = new PushSetTask().request(getUserId(), PreferenceUtils.getString(this, "registrationid"), disturbOn);
				// On success both the preference and the application's push setting follow the
				// value that was sent.
				if (resp.isSuccess()) {
					PreferenceUtils.setBoolean(this, "disturb", disturbOn);
					((MCApplication) getApplication()).togglePushEnable(disturbOn);
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
