/*
 * Shows the user's profile header and menu links, fetching the profile through a background
 * message and drawing it through a UI message. onCreateView posts UpdateUi to the background
 * handler, which requests MyInforTask, stores the result in entity and posts UpdateUi to the UI
 * handler. A RefreshInfoBusEntity event restarts that cycle. The about-us link comes from
 * initialization data cached in preferences.
 */
package ks.cos.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.base.AppException;
import com.google.gson.Gson;
import com.evravia.visitor.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ks.cos.base.MCWorkerFragment;
import ks.cos.base.SimpleWebActivity;
import ks.cos.entity.InforEntity;
import ks.cos.entity.InitializationEntity;
import ks.cos.entity.SetmsgEntity;
import ks.cos.entity.bus.RefreshInfoBusEntity;
import ks.cos.protocol.MyInforTask;
import ks.cos.ui.activity.CouponListActivity;
import ks.cos.ui.activity.FinishInforActivity;
import ks.cos.ui.activity.SettingActivity;
import ks.cos.utils.AppUtils;
import ks.cos.utils.ImageLoaderUtils;
import ks.cos.utils.PreferenceUtils;

public class MysFragment extends MCWorkerFragment {

	/**
	 * Serves as the what code for both the background fetch and the UI redraw.
	 */
	private static final int UpdateUi = 1048832;

	/**
	 * Stays null until the first successful fetch; the profile click and the redraw both check it.
	 */
	private InforEntity entity;
	@ViewInject(R.id.iv)
	private ImageView headIcon;
	@ViewInject(R.id.name)
	private TextView name;
	@ViewInject(R.id.other)
	private TextView other;
	
	private SetmsgEntity setmsg;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		if(rootView == null) {
			
			rootView = inflater.inflate(R.layout.fragment_mys, null);
			ViewUtils.inject(this, rootView);
			initSetmsg();
			sendEmptyBackgroundMessage(UpdateUi);
		}
		return rootView;
	}

	private void initSetmsg(){
		Gson gson = new Gson();
		// If the stored JSON is absent or lacks a setmsg, setmsg stays null and the about-us click
		// only shows a toast.
		InitializationEntity initEntity = gson.fromJson(PreferenceUtils.getString(getActivity(),"initialization"), InitializationEntity.class);
		if(null != initEntity && null != initEntity.getSetmsg()){
			setmsg = initEntity.getSetmsg();
		}
	}
	
	@OnClick({R.id.l1, R.id.l2, R.id.l6, R.id.l7, R.id.l8})
	public void click(View v) {
		
		switch (v.getId()) {
		case R.id.l1:
			// Before the profile has loaded, tapping this row does nothing.
			if(entity != null) {
				Intent intent = new Intent(getActivity(), FinishInforActivity.class);
				intent.putExtra("entity", new Gson().toJson(entity));
				startActivity(intent);
			}
			break;
		case R.id.l2:
			startActivity(new Intent(getActivity(), CouponListActivity.class));
			break;
		case R.id.l6:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		case R.id.l7:
			AppUtils.callService(getActivity());
			break;
		case R.id.l8:
			// A missing setmsg or a blank about link shows a toast and returns early.
			if(null == setmsg || TextUtils.isEmpty(setmsg.getAbout())){
				showToast("链接不存在");
				return;
			}
			startActivity(SimpleWebActivity.getIntent(getActivity(), "关于我们", setmsg.getAbout()));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		
		switch (msg.what) {
		case UpdateUi:
			
			if(entity != null) {
				ImageLoaderUtils.displayImage(headIcon, entity.getImg(), ImageLoaderUtils.buildOptionsCircle(R.drawable.img_ww));
				name.setText(entity.getNickname());
				// The phone number is read from preferences, not from the fetched entity.
				other.setText(PreferenceUtils.getString(getActivity(), "phone"));
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void handleBackgroundMessage(Message msg) {
		
		super.handleBackgroundMessage(msg);
		
		switch (msg.what) {
		case UpdateUi:
			
			try {
				MyInforTask.CommonResponse resp = new MyInforTask().request(getUserId());
				// On failure the server's message is shown; a network exception shows a
				// connection-error toast; in both cases entity keeps its previous value.
				if(resp.isSuccess()) {
					entity = resp.entity;
					sendEmptyUiMessage(UpdateUi);
				} else {
					showToast(resp.getMsg());
				}
			} catch (AppException e) {
				e.printStackTrace();
				showToast("网络连接异常，请检查网络状态");
			}
			break;

		default:
			break;
		}
	}
	
	public void onEventMainThread(RefreshInfoBusEntity value) {
		// Re-runs the fetch so the header reflects updated profile data.
		sendEmptyBackgroundMessage(UpdateUi);
	}
}
