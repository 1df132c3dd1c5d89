/*
 * Shows the details of one trip, looked up by the "id" intent extra. onCreate queues 1048832, and
 * handleBackgroundMessage runs TravelHotTask with that id. On success it stores the result in the
 * entity field and sends an empty UI message with the same code, so handleUiMessage reads the data
 * from the shared field rather than from the message. The start and end views each show a date, a
 * time-slot label and a city, and the count is followed by a unit suffix.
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
import ks.cos.protocol.TravelHotTask;

public class TravelHotActivity extends BaseNavigationFragmentActivity{
	
	@ViewInject(R.id.start)
	private TextView start;
	
	@ViewInject(R.id.end)
	private TextView end;
	
	@ViewInject(R.id.count)
	private TextView count;
	
	@ViewInject(R.id.type)
	private TextView type;
	
	@ViewInject(R.id.title)
	private TextView title;
	
	@ViewInject(R.id.message)
	private TextView message;
	
	@ViewInject(R.id.description)
	private TextView description;
	
	@ViewInject(R.id.service)
	private TextView service;
	
	@ViewInject(R.id.condition)
	private TextView condition;

	private XunjiaDeitailEntity entity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel_hot);
		ViewUtils.inject(this);
		sendEmptyBackgroundMessage(1048832);
		setTitle("行程详情");
	}
	
	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case 1048832:
			// Checked because the UI message carries no data and depends on entity having been
			// assigned first.
			if(null != entity){
				start.setText(new StringBuilder().append(entity.getStartDate())
						.append(getTimelot(entity.getsTimeslot())).append(" ").append(entity.getScity()).toString());
				end.setText(new StringBuilder().append(entity.getEndDate())
						.append(getTimelot(entity.geteTimeslot())).append(" ").append(entity.getEcity()).toString());
				count.setText(new StringBuilder().append(entity.getCount())
						.append("人").toString());
				type.setText(entity.getType());
				message.setText(entity.getMessage());
				title.setText(entity.getTitle());
				description.setText(entity.getDescription());
				service.setText(entity.getService());
				condition.setText(entity.getCondition());
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Slot code 1 and code 2 each get their own label, and any other value, including 0, gets the
	 * third; for example, date "D", slot 2 and city "C" render as D, then the second label, a
	 * space, and C.
	 */
	private String getTimelot(int type){
		return type==1?"上午":type==2?"下午":"晚上";
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case 1048832:
			TravelHotTask task = new TravelHotTask();
			try {
				TravelHotTask.CommonResponse resp = task.request(getIntent().getStringExtra("id"));
				if(resp.isSuccess()){
					// Assigned before the UI message is sent, so handleUiMessage sees the new
					// entity.
					entity = resp.entity;
					sendEmptyUiMessage(1048832);
					// This break leaves the switch on success and skips showHttpError, so a
					// non-success response and an AppException both fall through to it.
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
