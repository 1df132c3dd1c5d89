/*
 * Submits a request for a preset trip named by the "id" extra, which needs only a start date, a
 * head count and an optional message. The user does not pick the end date: each start date picked
 * is advanced by the trip length from the "dateCount" extra and shown in tv2. send validates the
 * views, then message 1048832 makes handleBackgroundMessage send a ReleaseEntity through
 * ReleaseHotTask.
 */
package ks.cos.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.framework.base.AppException;
import com.evravia.visitor.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import ks.cos.base.BaseNavigationFragmentActivity;
import ks.cos.entity.ReleaseEntity;
import ks.cos.entity.bus.HomeToastBusEntity;
import ks.cos.entity.bus.PickDateBusEntity;
import ks.cos.entity.bus.ReleaseHotTravelBusEntity;
import ks.cos.protocol.ReleaseHotTask;
import ks.cos.utils.AppUtils;
import ks.cos.utils.DateUtils;

public class ReleaseHotOrderActivity extends BaseNavigationFragmentActivity {
	@ViewInject(R.id.tv1)
	private TextView tv1;
	@ViewInject(R.id.tv2)
	private TextView tv2;
	@ViewInject(R.id.tv7)
	private EditText tv7;
	@ViewInject(R.id.tv10)
	private EditText tv10;
	private int dateCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release_hot_order);
		ViewUtils.inject(this);
		setTitle("热门行程询单");
		tvRight.setText("联系客服");
		// Stores the number of day steps from start to end, one less than the extra; a missing
		// extra gives -1, so the loop in onEventMainThread does nothing and the end date equals
		// the start.
		dateCount=getIntent().getIntExtra("dateCount", 0)-1;
	}

	@Override
	protected void onRightClick() {
		AppUtils.callService(this);
	}
	public void onEventMainThread(PickDateBusEntity entity) {
		tv1.setText(entity.getDate());
		String date2=entity.getDate();
		// Applies DateUtils.getDayAfter2 dateCount times; a "dateCount" extra of 3 gives two
		// steps.
		for(int i=0;i<dateCount;i++){
			date2=DateUtils.getDayAfter2(date2, "yyyy-MM-dd");
		}
		tv2.setText(date2);
	}
	
	
	@OnClick(value={R.id.l1,R.id.l2})
	public void click(View view){
		switch (view.getId()) {
		case R.id.l1:
			Intent intent=new Intent(this, MyDatePickerActivity2.class);
			intent.putExtra("start", true);
			// The time-slot choice is hidden, and onEventMainThread uses only entity.getDate(), so
			// the start date is sent without slot text.
			intent.putExtra("showTimeFrame", false);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	

	public void send(View view){
		if(TextUtils.isEmpty(getValue(tv1))){
			showToast("请选择起始日期");
			return;
		}
		if(TextUtils.isEmpty(getValue(tv2))){
			showToast("请选择终止日期");
			return;
		}
		
		if(TextUtils.isEmpty(getValue(tv7))){
			showToast("请输入人数");
			return;
		}
		showLoading();
		sendEmptyBackgroundMessage(1048832);
	}
	
	
	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case 1048832:
			try {
				ReleaseEntity entity=new ReleaseEntity();
				entity.setCusId(getUserId());
				entity.setStartDate(getValue(tv1));
				entity.setHottravelId(getIntent().getStringExtra("id"));
				entity.setMessage(getValue(tv10));
				// The count is sent as typed, without the numeric parsing the ask-order screen
				// does.
				entity.setCount(getValue(tv7));
				ReleaseHotTask.CommonResponse resp=new ReleaseHotTask().request(entity);
				dismiss();
				if(resp.isSuccess()){
					EventBus.getDefault().post(new ReleaseHotTravelBusEntity());
					EventBus.getDefault().post(new HomeToastBusEntity("发布成功"));
					finish();
				}else{
					showToast(resp.getMsg());
				}
			} catch (AppException e) {
				e.printStackTrace();
				dismiss();
				showHttpError();
			}
			break;

		default:
			break;
		}
	}
}
