/*
 * Binds OrderEntity items into item_order rows, and the type fixed at construction decides which
 * extra parts appear. Type 1 shows a remaining-time line for states 7 and 8, and type 2 shows the
 * bottom bar for in-progress or customer-confirmed orders. Each getView call resets every
 * conditionally shown view before setting it, because rows are recycled and would otherwise keep
 * the previous item's visibility, color or text. Tapping the complete view does not act directly;
 * it posts a FinishOrderBusEntity on the default EventBus and leaves the handling to whichever
 * subscriber listens.
 */
package ks.cos.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evravia.visitor.R;

import de.greenrobot.event.EventBus;

import ks.cos.base.BaseListAdapter;
import ks.cos.entity.OrderEntity;
import ks.cos.entity.bus.FinishOrderBusEntity;
import ks.cos.utils.AppUtils;

public class OrderAdapter extends BaseListAdapter<OrderEntity> {

	/**
	 * Only 1 and 2 are tested; any other value hides both the remaining-time line and the bottom
	 * bar.
	 */
	private int type;

	public OrderAdapter(Context context, int type) {
		super(context);
		this.type = type;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_order, null);
		}
		View hot = AppUtils.getViewHolder(convertView, R.id.hot);
		View ll_last = AppUtils.getViewHolder(convertView, R.id.ll_last);
		View bottom = AppUtils.getViewHolder(convertView, R.id.bottom);
		View complete = AppUtils.getViewHolder(convertView, R.id.complete);
		TextView no = (TextView) AppUtils.getViewHolder(convertView, R.id.no);
		TextView status = (TextView) AppUtils.getViewHolder(convertView,
				R.id.status);
		TextView start = (TextView) AppUtils.getViewHolder(convertView,
				R.id.start);
		TextView end = (TextView) AppUtils.getViewHolder(convertView, R.id.end);
		TextView groupNum = (TextView) AppUtils.getViewHolder(convertView,
				R.id.groupNum);
		TextView guideType = (TextView) AppUtils.getViewHolder(convertView,
				R.id.guideType);
		TextView guideLast = (TextView) AppUtils.getViewHolder(convertView,
				R.id.guideLast);

		final OrderEntity entity = getItem(position);

		// Hidden first so that a recycled row that showed it for a state-8 item does not keep it
		// for the next one.
		ll_last.setVisibility(View.GONE);
		if (this.type == 1 && (entity.getState() == 8|| entity.getState() == 7)) {
			ll_last.setVisibility(View.VISIBLE);
			guideLast.setText(AppUtils.getLastTime(entity.getDepositLast()));
		}

		// && binds tighter than ||, so state 11 shows the bar whatever getCusConfirm returns,
		// while state 13 needs getCusConfirm() == 1.
		if (this.type == 2
				&& (entity.getState() == 11 || entity.getState() == 13 && entity.getCusConfirm()==1)) {
			bottom.setVisibility(View.VISIBLE);
		} else {
			bottom.setVisibility(View.GONE);
		}

		no.setText("订单单号：" + entity.getOrderNum());
		groupNum.setText(entity.getCount() + "人");
		guideType.setText(entity.getType());
		start.setText(entity.getStartDate() + getTimeslot(entity.getsTimeslot())
				+ " " + entity.getScity());
		end.setText(entity.getEndDate() + getTimeslot(entity.geteTimeslot())
				+ " " + entity.getEcity());

		// Grey is reset on every bind and only some branches override it. A state without its own
		// branch, such as 7, falls into the final else and gets that branch's label and color.
		status.setTextColor(Color.parseColor("#999999"));
		if (entity.getState() == 8) {
			status.setText("待付余款");
			status.setTextColor(Color.parseColor("#FA757A"));
		} else if (entity.getState() == 9) {
			status.setText("已过期");
		} else if (entity.getState() == 10) {
			status.setText("待评价");
			status.setTextColor(Color.parseColor("#FA757A"));
		} else if (entity.getState() == 11) {
			status.setText("进行中");
			status.setTextColor(Color.parseColor("#609EFE"));
		} else if (entity.getState() == 12) {
			status.setText("已违约");
		} else if (entity.getState() == 13) {
			status.setText("完成确认中");
			status.setTextColor(Color.parseColor("#609EFE"));
		} else if (entity.getState() == 14) {
			status.setText("已评价");
		} else if (entity.getState() == 15) {
			status.setText("已付余款");
		} else {
			status.setText("待付定金");
			status.setTextColor(Color.parseColor("#609EFE"));
		}

		if (entity.isHot()) {
			hot.setVisibility(View.VISIBLE);
		} else {
			hot.setVisibility(View.GONE);
		}

		// The anonymous listener captures this bind's entity and replaces the old listener on
		// every bind, so a recycled row posts the order id of the item it currently shows.
		complete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(
						new FinishOrderBusEntity(entity.getOrderId(), true));
			}
		});

		return convertView;
	}

	/**
	 * Maps 1 and 2 to their own labels; every other value, including 0 or a negative one, gets the
	 * third label.
	 */
	private String getTimeslot(int type) {
		return type == 1 ? "上午" : (type == 2 ? "下午" : "晚上");
	}
}
