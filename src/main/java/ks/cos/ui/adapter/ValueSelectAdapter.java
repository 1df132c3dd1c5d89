/*
 * Shows a list of plain strings, one per item_commission_select row, setting each row's single
 * TextView to the string at its position.
 */
package ks.cos.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evravia.visitor.R;

import ks.cos.base.BaseListAdapter;
import ks.cos.utils.AppUtils;

public class ValueSelectAdapter extends BaseListAdapter<String> {

	public ValueSelectAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_commission_select, null);
		}
		TextView tv = (TextView) AppUtils.getViewHolder(convertView, R.id.tv);
		tv.setText(this.mDatas.get(position));
		return convertView;
	}

}
