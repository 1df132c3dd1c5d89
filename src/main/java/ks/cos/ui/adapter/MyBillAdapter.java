/*
 * Lists bill records with avatar, order number, payment time, nickname, amount and paid state.
 * When built with clickable true, tapping an avatar opens MyBillDetailListActivity for that
 * customer, passing the numeric customer id and the nickname as the screen title.
 */
package ks.cos.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravia.visitor.R;

import ks.cos.base.BaseListAdapter;
import ks.cos.entity.MoneylistEntity;
import ks.cos.ui.activity.MyBillDetailListActivity;
import ks.cos.utils.AppUtils;
import ks.cos.utils.ImageLoaderUtils;

public class MyBillAdapter extends BaseListAdapter<MoneylistEntity> {

	/**
	 * Fixed at construction; decides whether avatar taps are wired during binding.
	 */
	private boolean clickable;

	public MyBillAdapter(Context context,boolean clickable) {
		super(context);
		this.clickable=clickable;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_mys_bill, null);
		}
		ImageView iv = (ImageView) AppUtils.getViewHolder(convertView, R.id.iv);
		TextView orderNum = (TextView) AppUtils.getViewHolder(convertView, R.id.orderNum);
		TextView endDate = (TextView) AppUtils.getViewHolder(convertView, R.id.endDate);
		TextView nickname = (TextView) AppUtils.getViewHolder(convertView, R.id.nickname);
		TextView money = (TextView) AppUtils.getViewHolder(convertView, R.id.money);
		TextView state = (TextView) AppUtils.getViewHolder(convertView, R.id.state);
		final MoneylistEntity entity = mDatas.get(position);
		orderNum.setText("订单号：" + entity.getOrderNum());
		endDate.setText("付款时间：" + entity.getEndDate());
		nickname.setText(entity.getNickname());
		money.setText(entity.getMoney());
		// Only the exact string "1" is shown as paid. Any other value, including null, is shown as
		// unpaid.
		if ("1".equals(entity.getState())) {
			state.setText("已付");
		} else {
			state.setText("未付");
		}
		// A new circular options object is built on each bind rather than kept in a field.
		ImageLoaderUtils.displayImage(iv, entity.getImgURL(), ImageLoaderUtils.buildOptionsCircle());
		// The listener is only set when clickable; with false, no listener is assigned here.
		if (clickable) {
			iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, MyBillDetailListActivity.class);
					// getCusId must be a decimal integer string, because Integer.parseInt throws
					// NumberFormatException for any other value.
					intent.putExtra("id", Integer.parseInt(entity.getCusId()));
					intent.putExtra("title", entity.getNickname());
					mContext.startActivity(intent);
				}
			});
		}
		return convertView;
	}

}
