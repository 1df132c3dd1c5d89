/*
 * Lists coupons in item_coup rows showing title, amount and a validity range. The adapter also
 * tracks one selected row for the caller. getView marks the icon of that row as selected and
 * reformats both range dates through getTime.
 */
package ks.cos.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravia.visitor.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import ks.cos.base.BaseListAdapter;
import ks.cos.entity.CoupEntity;
import ks.cos.utils.AppUtils;

public class CoupAdapter extends BaseListAdapter<CoupEntity> {

	/**
	 * sdf1 reads the dash-separated dates stored on the entity; sdf2 writes the display form with
	 * year, month and day characters.
	 */
	private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
	/**
	 * -1 matches no row, so no icon starts selected.
	 */
	private int selectPosition = -1;

	public CoupAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_coup, null);
		}
		CoupEntity entity = getItem(position);
		ImageView iv = (ImageView) AppUtils.getViewHolder(convertView, R.id.iv);
		TextView title = (TextView) AppUtils.getViewHolder(convertView, R.id.title);
		TextView time = (TextView) AppUtils.getViewHolder(convertView, R.id.time);
		TextView money = (TextView) AppUtils.getViewHolder(convertView, R.id.money);
		// Set on every bind, so a recycled row that was selected earlier is cleared when it shows
		// another position.
		iv.setSelected(selectPosition == position);
		title.setText(entity.getTitle());
		money.setText(entity.getMoney() + "元");
		// Start and end are each converted separately and joined with a dash.
		time.setText(getTime(entity.getStartDate()) + "-" + getTime(entity.getEndDate()));
		return convertView;
	}

	/**
	 * Parses with sdf1 and re-formats with sdf2. On ParseException the input string is returned
	 * unchanged, so a malformed date is still shown as it was stored.
	 */
	private String getTime(String time) {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(sdf1.parse(time));
			time = sdf2.format(calendar.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	public int getSelectPosition() {
		return selectPosition;
	}

	/**
	 * Only stores the index. Rows change their selected look only when getView runs for them
	 * again.
	 */
	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}

}
