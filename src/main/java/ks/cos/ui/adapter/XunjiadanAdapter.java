/*
 * Binds AskOrderEntity items into item_xunjiadan rows as a plain list: order number, group and
 * accepted-guide counts, guide type, start and end slot with city, a state-dependent status label
 * and color, and a hot badge. It sets the same fields as SwipeAdapter.fillValues but attaches no
 * listeners, so it only displays.
 */
package ks.cos.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evravia.visitor.R;

import ks.cos.base.BaseListAdapter;
import ks.cos.entity.AskOrderEntity;
import ks.cos.utils.AppUtils;

public class XunjiadanAdapter extends BaseListAdapter<AskOrderEntity> {

	public XunjiadanAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_xunjiadan, null);
		}
		View hot = AppUtils.getViewHolder(convertView, R.id.hot);
		View ll_lasttime = AppUtils.getViewHolder(convertView, R.id.ll_lasttime);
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
		TextView acceptNum = (TextView) AppUtils.getViewHolder(convertView,
				R.id.acceptNum);
		TextView guideLast = (TextView) AppUtils.getViewHolder(convertView,
				R.id.guideLast);

		AskOrderEntity entity = getItem(position);
		// A null item returns the row unchanged, leaving any text or visibility from the view's
		// previous use.
		if (entity == null)
			return convertView;

		no.setText("询价单号：" + entity.getOrderNum());
		groupNum.setText(entity.getCount() + "人");
		acceptNum.setText(entity.getGuideCount() + "人");
		guideType.setText(entity.getType());
		// Date, slot label and city are concatenated: date "D", slot 2 and city "C" give "D", then
		// the second slot label, then " C".
		start.setText(entity.getStartDate() + getTimeslot(entity.getsTimeslot())
				+ " " + entity.getScity());
		end.setText(entity.getEndDate() + getTimeslot(entity.geteTimeslot())
				+ " " + entity.getEcity());
		
		// Reset on each bind so a recycled row from a state-1 item does not keep its countdown.
		// Grey is the default for states 3 and 4, and a state outside 1 to 4 keeps the status text
		// from the previous bind.
		ll_lasttime.setVisibility(View.GONE);
		status.setTextColor(Color.parseColor("#ADACB1"));
		if (entity.getState() == 1) {
			status.setTextColor(Color.parseColor("#4590FE"));
			status.setText("询价中");
			ll_lasttime.setVisibility(View.VISIBLE);
			guideLast.setText(AppUtils.getLastTime(entity.getGuideLast()));
		}else if (entity.getState() == 2) {
			status.setTextColor(Color.parseColor("#FA787D"));
			status.setText("询价失败");
		}else if (entity.getState() == 3) {
			status.setText("询价过期");
		} else if(entity.getState() == 4){
			status.setText("已取消");
		}

		// Exact, case-sensitive match on "hottravel"; any other value, including a differently
		// cased one, hides the badge.
		if (entity.getOrdertype().equals("hottravel"))
			hot.setVisibility(View.VISIBLE);
		else
			hot.setVisibility(View.GONE);

		return convertView;
	}

	/**
	 * Values 1 and 2 get their own labels; any other value gets the third.
	 */
	private String getTimeslot(int type) {
		return type == 1 ? "上午" : (type == 2 ? "下午" : "晚上");
	}
}
