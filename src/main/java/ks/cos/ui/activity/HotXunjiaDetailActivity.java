/*
 * Shows one hot inquiry's detail, loaded by the "id" intent extra, and lets the user pick a guide
 * or cancel the inquiry. Each server call runs in handleBackgroundMessage, and the screen is drawn
 * in handleUiMessage: a load stores the result in entity and then posts the 1048832 UI message
 * that renders it. Picking a guide arrives as a SelectGuiderBusEntity: it queues the confirm-guide
 * request and opens ComformAskOrderActivity. Cancelling goes through a confirm dialog and a cancel
 * request, and on success it reloads the detail. Bus events refresh the countdown text and close
 * the screen once an order is confirmed.
 */
package ks.cos.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.base.AppException;
import com.google.gson.Gson;
import com.evravia.visitor.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import ks.cos.base.BaseNavigationFragmentActivity;
import ks.cos.entity.XunjiaDeitailEntity;
import ks.cos.entity.bus.CacelXundanSucBusEntity;
import ks.cos.entity.bus.ComfirmOrderBusEntity;
import ks.cos.entity.bus.RefreshLastTimeBusEntity;
import ks.cos.entity.bus.SelectGuiderBusEntity;
import ks.cos.protocol.AskOrderComfirmGuiderTask;
import ks.cos.protocol.CancelXundanTask;
import ks.cos.protocol.XunjiaDetailHotTask;
import ks.cos.ui.adapter.GuiderAdapter;
import ks.cos.ui.dialog.TextDialog;
import ks.cos.utils.AppUtils;

public class HotXunjiaDetailActivity extends BaseNavigationFragmentActivity {

	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.state)
	private TextView state;
	@ViewInject(R.id.description)
	private TextView description;
	@ViewInject(R.id.service)
	private TextView service;
	@ViewInject(R.id.condition)
	private TextView condition;
	@ViewInject(R.id.start)
	private TextView start;
	@ViewInject(R.id.end)
	private TextView end;
	@ViewInject(R.id.count)
	private TextView count;
	@ViewInject(R.id.type)
	private TextView type;
	@ViewInject(R.id.message)
	private TextView message;
	@ViewInject(R.id.orderNum)
	private TextView orderNum;

	@ViewInject(R.id.lv)
	private ListView listView;

	/**
	 * Null until the first successful load and replaced on each reload; rendering, guide selection
	 * and cancel all read it.
	 */
	private XunjiaDeitailEntity entity;
	@ViewInject(R.id.empty)
	private View empty;
	/**
	 * Created only when the render finds a non-empty guide list and a state other than 2; the
	 * selection handler indexes into it by position.
	 */
	private GuiderAdapter adapter;
	@ViewInject(R.id.lastTime)
	private TextView lastTime;
	@ViewInject(R.id.ll_last)
	private View ll_last;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xunjia_hot);
		ViewUtils.inject(this);
		// Starts the detail request; nothing is drawn until it succeeds.
		sendEmptyBackgroundMessage(1048832);
		setTitle("我的询单");
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case 1048832:
			// Stays null when the request failed or returned an error, so nothing is drawn.
			if (entity != null) {
				orderNum.setText("询价单号：" + entity.getOrderNum());
				// Reset the countdown row, cancel button and state colour first so a re-render after
				// cancelling hides them; only state 1 shows them again.
				ll_last.setVisibility(View.GONE);
				state.setTextColor(getResources().getColor(R.color.common));
				findViewById(R.id.rl_cancel).setVisibility(View.GONE);
				// State codes: 1 shows "inquiring" in blue with the countdown and cancel button; 3
				// means expired; 2 means failed, in red, with the empty view shown; 4 means
				// cancelled. Any other value leaves the state text as it was, in the common
				// colour.
				if (entity.getState() == 1) {
					state.setText("询价中");
					state.setTextColor(Color.parseColor("#64A0FD"));
					ll_last.setVisibility(View.VISIBLE);
					findViewById(R.id.rl_cancel).setVisibility(View.VISIBLE);
					setLastTime();
				} else if (entity.getState() == 3) {
					state.setText("询价过期");
				} else if (entity.getState() == 2) {
					state.setText("询价失败");
					state.setTextColor(Color.parseColor("#FE796C"));
					findViewById(R.id.empty).setVisibility(View.VISIBLE);
				} else if (entity.getState() == 4) {
					state.setText("已取消");
				}

				// For example, sTimeslot 2 gives the start date, then the afternoon label, a space
				// and the start city.
				start.setText(entity.getStartDate() + getTimelot(entity.getsTimeslot()) + " " + entity.getScity());
				end.setText(entity.getEndDate() + getTimelot(entity.geteTimeslot()) + " " + entity.getEcity());
				count.setText(entity.getCount() + "人");
				type.setText(entity.getType());
				message.setText(entity.getMessage());
				title.setText(entity.getTitle());
				description.setText(entity.getDescription());
				service.setText(entity.getService());
				condition.setText(entity.getCondition());

				// With no guides, or a failed inquiry, the list is left unset; an expired inquiry
				// with no guides also shows the empty view.
				if (entity.getGuideorder() == null || entity.getGuideorder().isEmpty() || entity.getState() == 2) {
					if (entity.getState() == 3) {
						empty.setVisibility(View.VISIBLE);
					}
					return;
				}
				boolean showSelectBt = false;
				// The select button on each guide row is offered only while the inquiry is still
				// open.
				if (entity.getState() == 1) {
					showSelectBt = true;
				}
				adapter = new GuiderAdapter(this, showSelectBt, entity.getStartDate(), entity.getEndDate(), entity.getsTimeslot());
				adapter.addDatas(entity.getGuideorder());

				listView.setAdapter(adapter);
			}
			break;
		}
	}

	private void setLastTime() {
		// Updates only while the countdown row is visible, that is, after a render with state 1,
		// so bus ticks never write into a hidden row.
		if (entity != null && ll_last.getVisibility() == View.VISIBLE) {
			lastTime.setText(AppUtils.getLastTime(entity.getGuideLast()));
		}
	}

	public void onEventMainThread(RefreshLastTimeBusEntity value) {
		setLastTime();
	}

	/**
	 * 1 maps to morning and 2 to afternoon; any other value, 0 included, maps to evening.
	 */
	private String getTimelot(int type) {
		return type == 1 ? "上午"
				: (type == 2 ? "下午" : "晚上");
	}

	/**
	 * The same adapter position feeds both the confirm request (through arg1) and the guide JSON
	 * handed to the confirm screen; the request is queued before that screen opens.
	 */
	public void onEventMainThread(SelectGuiderBusEntity busEntity) {
		Message me = obtainBackgroundMessage();
		me.what = 1048833;
		me.arg1 = busEntity.getPosition();
		sendBackgroundMessage(me);
		Intent intent = new Intent(this, ComformAskOrderActivity.class);
		intent.putExtra("entity", new Gson().toJson(entity));
		intent.putExtra("guide", new Gson().toJson(adapter.getItem(busEntity.getPosition())));
		intent.putExtra("isHot", true);
		startActivity(intent);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case 1048832:
			try {
				XunjiaDetailHotTask.CommonResponse response = new XunjiaDetailHotTask().request(getIntent().getStringExtra("id"));
				if (response.isSuccess()) {
					entity = response.entity;
					// entity is assigned before the UI message is posted, so the render sees the
					// new data.
					sendEmptyUiMessage(1048832);
				} else {
					showHttpError();
				}
			} catch (AppException e) {
				e.printStackTrace();
				showHttpError();
			}
			break;
		case 1048833:
			try {
				// msg.arg1 is the adapter position taken from the SelectGuiderBusEntity.
				AskOrderComfirmGuiderTask.CommonResponse response = new AskOrderComfirmGuiderTask().request(entity.getOrderId(), adapter.getItem(msg.arg1).getGuideId());
				if (response.isSuccess()) {
					showToast("选择成功");
				} else {
					showToast(response.getMsg());
				}
			} catch (AppException e) {
				e.printStackTrace();
				showHttpError();
			}
			break;
		case 1048838:
			try {
				CancelXundanTask.CommonResponse response = new CancelXundanTask().request(entity.getOrderId());
				if (response.isSuccess()) {
					showToast("取消成功");
					// Reloads so the new state redraws, which hides the countdown and cancel
					// button; the bus event then gives other screens the cancelled order id.
					sendEmptyBackgroundMessage(1048832);
					EventBus.getDefault().post(new CacelXundanSucBusEntity(entity.getOrderId()));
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

	public void cancel(View v) {
		if (entity != null) {
			// No dialog before the detail has loaded; confirming queues the cancel request.
			new TextDialog(this, "是否取消我的询单？", new TextDialog.OnSureListener() {

				@Override
				public void sure() {
					sendEmptyBackgroundMessage(1048838);
				}
			}).show();
		}
	}

	/**
	 * Any confirmed order closes this screen.
	 */
	public void onEventMainThread(ComfirmOrderBusEntity entity) {
		finish();
	}
}
