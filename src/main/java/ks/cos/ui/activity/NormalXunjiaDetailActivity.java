/*
 * Shows one inquiry order's details and lets the user choose a guide's quote, view a price
 * breakdown, cancel the inquiry or publish it again. onCreate posts LOAD_DATA to the background
 * handler, which fetches the order by the "id" intent extra and stores it in the shared entity
 * field. It then posts LOAD_DATA to the UI handler, which fills the views and the guide list.
 * EventBus events carrying a list position or a timer tick arrive on the main thread and hand
 * network work to background messages, whose results come back as toasts, a dialog or a reload.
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
import ks.cos.entity.bus.RefeshXunjiaBusEntity;
import ks.cos.entity.bus.RefreshLastTimeBusEntity;
import ks.cos.entity.bus.SelectGuiderBusEntity;
import ks.cos.entity.bus.ShowPriceBusEntity;
import ks.cos.protocol.AskOrderComfirmGuiderTask;
import ks.cos.protocol.CancelXundanTask;
import ks.cos.protocol.QuotedPriceTask;
import ks.cos.protocol.XunjiaDetailNormalTask;
import ks.cos.ui.adapter.GuiderAdapter;
import ks.cos.ui.dialog.PriceDetailDialog;
import ks.cos.ui.dialog.TextDialog;
import ks.cos.utils.AppUtils;

public class NormalXunjiaDetailActivity extends BaseNavigationFragmentActivity{

	/**
	 * Message codes shared by both handlers; LOAD_DATA means "fetch" on the background side and
	 * "render" on the UI side.
	 */
	private static final int LOAD_DATA = 1048832;
	private static final int SELECT_GUIDER = 1048833;
	private static final int LOAD_PRICE_DETAIL = 1048837;
	private static final int CACEL_XUNDAN = 1048838;

	@ViewInject(R.id.state)
	private TextView state;
	
	@ViewInject(R.id.start)
	private TextView start;
	@ViewInject(R.id.end)
	private TextView end;
	@ViewInject(R.id.count)
	private TextView count;
	
	@ViewInject(R.id.level)
	private TextView level;
	
	@ViewInject(R.id.type)
	private TextView type;
	
	@ViewInject(R.id.travel)
	private TextView travel;
	@ViewInject(R.id.message)
	private TextView message;
	@ViewInject(R.id.lv)
	private ListView listView;
	@ViewInject(R.id.empty)
	private View empty;
	@ViewInject(R.id.lastTime)
	private TextView lastTime;
	@ViewInject(R.id.ll_last)
	private View ll_last;
	@ViewInject(R.id.orderNum)
	private TextView orderNum;
	
	/**
	 * Built only when the order has guide quotes, yet the show-price and select events index into
	 * it without a null check.
	 */
	private GuiderAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xunjia_normal);
		ViewUtils.inject(this);
		sendEmptyBackgroundMessage(LOAD_DATA);
		setTitle("我的询单");
	}

	/**
	 * Written on the background thread and read on the UI thread; it stays null until the first
	 * successful load, which is why the UI paths test it.
	 */
	private XunjiaDeitailEntity entity;
	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case LOAD_DATA://加载订单数据
			if(entity!=null){
				orderNum.setText("询价单号："+entity.getOrderNum());
				// Every optional panel is hidden, and the state colour reset, first so a reload
				// after cancelling leaves nothing from the earlier state.
				state.setTextColor(getResources().getColor(R.color.common));
				findViewById(R.id.rl_cancel).setVisibility(View.GONE);
				findViewById(R.id.rl_release).setVisibility(View.GONE);
				ll_last.setVisibility(View.GONE);
				// State 1 shows the countdown and cancel button, 2 and 3 offer republishing, and 4
				// only sets text; any other value leaves the reset views and the previous state
				// text.
				if(entity.getState()==1){//询单中
					state.setText("询价中");
					state.setTextColor(Color.parseColor("#64A0FD"));
					ll_last.setVisibility(View.VISIBLE);
					findViewById(R.id.rl_cancel).setVisibility(View.VISIBLE);//取消按钮
					setLastTime();//显示剩余时间
				}else if(entity.getState()==3){//询单过期
					state.setText("询价过期");
					findViewById(R.id.rl_release).setVisibility(View.VISIBLE);//重新发布
				}else if(entity.getState()==2){
					state.setText("询价失败");
					state.setTextColor(Color.parseColor("#FE796C"));
					findViewById(R.id.rl_release).setVisibility(View.VISIBLE);//重新发布
					findViewById(R.id.empty).setVisibility(View.VISIBLE);
				}else if(entity.getState()==4){
					state.setText("已取消");
				}
				// For example, slot 1 renders as the start date, then "上午", a space and the city.
				start.setText(entity.getStartDate()+getTimelot(entity.getsTimeslot())+" "+entity.getScity());
				end.setText(entity.getEndDate()+getTimelot(entity.geteTimeslot())+" "+entity.getEcity());
				count.setText(entity.getCount()+"人（成人"+entity.getAdult()+"人，儿童"+entity.getChildren()+"人）");
				
				level.setText(entity.getLevel());
				type.setText(entity.getType());
				travel.setText(entity.getTravel());
				message.setText(entity.getMessage());
				
				// With no quotes nothing is listed, so control falls through to the empty-view
				// check below.
				if(entity.getGuideorder()==null||entity.getGuideorder().isEmpty()){//无导游抢单状态
					
				}else{
					// Leaving the switch here also skips the empty-view check, which state 2 has
					// already made visible.
					if(entity.getState()==2)break;//失败的不要显示
					boolean showSelectBt = false;
					if(entity.getState()==1)showSelectBt=true;
					// Rows get a select button only while the inquiry is still open (state 1).
					adapter = new GuiderAdapter(this, showSelectBt,entity.getStartDate(),entity.getEndDate(),entity.getsTimeslot());
					if(adapter.getDatas()!=null)adapter.getDatas().clear();
					adapter.addDatas(entity.getGuideorder());
					listView.setAdapter(adapter);
					// Leaving the switch skips the empty view, because the list has rows.
					break;
				}
				
				if(entity.getState()==3)empty.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Turns the tapped position into a guide id, carried in msg.obj, which LOAD_PRICE_DETAIL reads
	 * with toString.
	 */
	public void onEventMainThread(ShowPriceBusEntity entity){
		Message me = obtainBackgroundMessage();
		me.obj = adapter.getItem(entity.getPosition()).getGuideId();
		me.what=LOAD_PRICE_DETAIL;
		sendBackgroundMessage(me);
	}
	
	/**
	 * The countdown updates only while its row is visible, which happens only in state 1, so timer
	 * ticks in other states do nothing.
	 */
	private void setLastTime(){
		if(entity!=null&&ll_last.getVisibility()==View.VISIBLE){
			lastTime.setText(AppUtils.getLastTime(entity.getGuideLast()));
		}
	}
	
	
	public void onEventMainThread(RefreshLastTimeBusEntity value){
		setLastTime();
	}
	
	private String getTimelot(int type){
		// Any value other than 1 or 2, such as 0 or 3, reads as evening.
		return type==1?"上午":type==2?"下午":"晚上";
	}
	
	/**
	 * The parameter shadows the field, hence this.entity below. The confirm request is queued and
	 * the confirm screen opened at once, without waiting for the server's answer.
	 */
	public void onEventMainThread(SelectGuiderBusEntity entity){
		 Message me = obtainBackgroundMessage();
		 me.what = SELECT_GUIDER;
		 me.arg1 = entity.getPosition();
		 sendBackgroundMessage(me);
		 Intent intent = new Intent(this,ComformAskOrderActivity.class);
		 intent.putExtra("entity", new Gson().toJson(this.entity));
		 intent.putExtra("guide", new Gson().toJson(adapter.getItem(entity.getPosition())));
		 startActivity(intent);
	}

	
	

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case LOAD_DATA:
			try {
				// A failed response or an AppException both reach showHttpError; the return skips
				// it on success.
				XunjiaDetailNormalTask.CommonResponse resp = new XunjiaDetailNormalTask().request(getIntent().getStringExtra("id"));
				if(resp.isSuccess()){
					entity =resp.entity;
					sendEmptyUiMessage(LOAD_DATA);
					return;
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
			showHttpError();
			break;
		case SELECT_GUIDER:
			try {
				// The position is looked up in whatever adapter exists when the message runs, not
				// when it was sent.
				AskOrderComfirmGuiderTask.CommonResponse resp = new AskOrderComfirmGuiderTask().request(entity.getOrderId(),adapter.getItem(msg.arg1).getGuideId());
				if(resp.isSuccess()){
					showToast("选择成功");
				}else {
					showToast(resp.getMsg());
				}
			} catch (AppException e) {
				e.printStackTrace();
				showHttpError();
			}
			break;
		case LOAD_PRICE_DETAIL://加载导游报价详情
			try {
				final QuotedPriceTask.CommonResponse resp = new QuotedPriceTask().request(entity.getOrderId(),msg.obj.toString());
				if(resp.isSuccess()){
					// The dialog is built on the UI thread, so it is posted with runOnUiThread.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							new PriceDetailDialog(NormalXunjiaDetailActivity.this, resp.entity).show();
						}
					});
				}else {
					showToast(resp.getMsg());
				}
			} catch (AppException e) {
				e.printStackTrace();
				showHttpError();
			}
			break;
		case CACEL_XUNDAN://取消询单
			try {
				CancelXundanTask.CommonResponse resp = new CancelXundanTask().request(entity.getOrderId());
				if(resp.isSuccess()){
					showToast("取消成功");
					// The reload re-renders with the new state, and the event carries the order id
					// for other listeners.
					sendEmptyBackgroundMessage(LOAD_DATA);
					EventBus.getDefault().post(new CacelXundanSucBusEntity(entity.getOrderId()));
				}else {
					showToast(resp.getMsg());
				}
			} catch (AppException e) {
				e.printStackTrace();
				showHttpError();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends the current order as JSON to the republish screen; before the first load it does
	 * nothing.
	 */
	public void release(View view){//重新发布询价
		if(entity!=null){
			Intent intent = new Intent(this,ReleaseAskOrderActivity.class);
			intent.putExtra("entity", new Gson().toJson(entity));
			startActivity(intent);
		}
	}
	
	/**
	 * The cancel request is queued only after the user confirms in the dialog.
	 */
	public void cancel(View view){//取消询价
		if(entity!=null){
			new TextDialog(this, "是否取消我的询单？", new TextDialog.OnSureListener() {
				@Override
				public void sure() {
					sendEmptyBackgroundMessage(CACEL_XUNDAN);
				}
			}).show();
		}
	}
	
	/**
	 * Closes this page when an inquiry refresh event is posted.
	 */
	public void onEventMainThread(RefeshXunjiaBusEntity entity){//询单刷新时关闭页面
		finish();
	}
	
	/**
	 * Closes this page once an order has been created from the inquiry.
	 */
	public void onEventMainThread(ComfirmOrderBusEntity entity){//订单生成
		finish();
	}
}
