/*
 * Shows a trip's details fetched by the "id" intent extra through TravelNormalTask. onCreate
 * queues 1048832, and the background handler stores the response entity in a field before sending
 * an empty UI message with the same code. handleUiMessage then formats the start and end as date,
 * time-slot label, space and city, and also fills the level, type, travel and message views.
 * Failure of any kind ends in showHttpError.
 */
package ks.cos.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.framework.base.AppException;
import com.evravia.visitor.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import ks.cos.base.BaseNavigationFragmentActivity;
import ks.cos.entity.XunjiaDeitailEntity;
import ks.cos.protocol.TravelNormalTask;

public class TravelNormalActivity extends BaseNavigationFragmentActivity{
	
	@ViewInject(R.id.start)
	private TextView start;
	
	@ViewInject(R.id.end)
	private TextView end;
	
	@ViewInject(R.id.count)
	private TextView count;
	
	@ViewInject(R.id.type)
	private TextView type;
	
	@ViewInject(R.id.travel)
	private TextView travel;
	
	@ViewInject(R.id.message)
	private TextView message;
	
	@ViewInject(R.id.level)
	private TextView level;

	private XunjiaDeitailEntity entity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel_normal);
		ViewUtils.inject(this);
		sendEmptyBackgroundMessage(1048832);
		setTitle("行程详情");
	}
	
	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case 1048832:
			if(null != entity){
				start.setText(new StringBuilder().append(entity.getStartDate())
						.append(getTimelot(entity.getsTimeslot())).append(" ").append(entity.getScity()).toString());
				end.setText(new StringBuilder().append(entity.getEndDate())
						.append(getTimelot(entity.geteTimeslot())).append(" ").append(entity.getEcity()).toString());
				count.setText(new StringBuilder().append(entity.getCount())
						.append("人（成人").append(entity.getAdult()).append("人，儿童").append(entity.getChildren()).append("人）").toString());
				level.setText(entity.getLevel());
				type.setText(entity.getType());
				travel.setText(entity.getTravel());
				message.setText(entity.getMessage());
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Codes 1 and 2 each map to their own label, and every other value falls to the third.
	 */
	private String getTimelot(int type){
		return type==1?"上午":type==2?"下午":"晚上";
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case 1048832:
			TravelNormalTask task = new TravelNormalTask();
			try {
				TravelNormalTask.CommonResponse resp = task.request(getIntent().getStringExtra("id"));
				if(resp.isSuccess()){
					entity = resp.entity;
					sendEmptyUiMessage(1048832);
					// On success the break skips showHttpError below; a non-success response and a
					// caught AppException both reach it.
					break;
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
			showHttpError();
			break;

		default:
			break;
		}
	}
}
