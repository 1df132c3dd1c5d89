/*
 * Shows a user's coupons in item_coupon rows. Each row gets a validity range, currency, amount and
 * title from the coupon's info object. Its state picks the status text, status badge, background
 * and type colour. Because rows are recycled, the neutral look is applied first and only the
 * unused state overrides it.
 */
package ks.cos.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evravia.visitor.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import ks.cos.base.BaseListAdapter;
import ks.cos.entity.CouponEntity;
import ks.cos.utils.AppUtils;

public class CouponAdapter extends BaseListAdapter<CouponEntity> {

	/**
	 * sdf is the display format with dots; sdf2 parses the dash-separated dates held by the
	 * entity.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");

	public CouponAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_coupon, null);
		}
		CouponEntity entity = getItem(position);
		TextView time = (TextView) AppUtils.getViewHolder(convertView, R.id.time);
		TextView status = (TextView) AppUtils.getViewHolder(convertView, R.id.status);
		TextView cur = (TextView) AppUtils.getViewHolder(convertView, R.id.cur);
		TextView money = (TextView) AppUtils.getViewHolder(convertView, R.id.money);
		TextView title = (TextView) AppUtils.getViewHolder(convertView, R.id.title);
		TextView type = (TextView) AppUtils.getViewHolder(convertView, R.id.type);
		View bg = AppUtils.getViewHolder(convertView, R.id.bg);
		View ivStatus = AppUtils.getViewHolder(convertView, R.id.ivStatus);
		// Both dates go through parseDate, and a fixed validity-period label is prefixed.
		// getInfo() must be non-null here and in the three calls below.
		time.setText("使用期限：" + parseDate(entity.getInfo().getStartDate()) + "-" + parseDate(entity.getInfo().getEndDate()));
		// Grey defaults are set on every bind, so a reused row that last showed an unused coupon
		// does not keep its highlighted background and type colour.
		bg.setBackgroundResource(R.drawable.img_xv);
		type.setTextColor(Color.parseColor("#A09FA5"));
		// State 1 (unused) is the only case that changes background and type colour, and it gives
		// the badge a transparent shape.
		if (entity.getState() == 1) {// 未使用
			status.setText("未使用");
			bg.setBackgroundResource(R.drawable.img_xu);
			type.setTextColor(Color.parseColor("#B36B00"));
			ivStatus.setBackgroundResource(R.drawable.shape_transparency2);
		} else if (entity.getState() == 2) {// 已使用
			ivStatus.setBackgroundResource(R.drawable.img_status2);
			status.setText("已使用");
		} else {// 已过期
			ivStatus.setBackgroundResource(R.drawable.img_status1);
			status.setText("已过期");
		}
		cur.setText(entity.getInfo().getCur());
		money.setText(entity.getInfo().getMoney());
		title.setText(entity.getInfo().getTitle());
		return convertView;
	}

	/**
	 * Converts dash-separated input into the dotted display form. If parsing fails, the stack
	 * trace is printed and the original string is returned, so the row still shows something.
	 */
	private String parseDate(String date) {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(sdf2.parse(date));
			date = sdf.format(calendar.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

}
