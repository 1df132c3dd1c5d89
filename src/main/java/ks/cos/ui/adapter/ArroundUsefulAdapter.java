/*
 * Shows text-only rows for practical entries. The type, title and summary of each entity are
 * copied into the item_useful views, with no image loading, and recycled rows are rebound in
 * place.
 */
package ks.cos.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evravia.visitor.R;

import ks.cos.base.BaseListAdapter;
import ks.cos.entity.PracticalsEntity;
import ks.cos.utils.AppUtils;

public class ArroundUsefulAdapter extends BaseListAdapter<PracticalsEntity> {

	public ArroundUsefulAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_useful, null);
		}
		TextView type = (TextView) AppUtils.getViewHolder(convertView, R.id.type);
		TextView title = (TextView) AppUtils.getViewHolder(convertView, R.id.title);
		TextView content = (TextView) AppUtils.getViewHolder(convertView, R.id.content);
		PracticalsEntity entity = mDatas.get(position);
		type.setText(entity.getType());
		// The summary fills the content view. Each setText targets a different view, so the order
		// of these three calls has no effect.
		content.setText(entity.getSummary());
		title.setText(entity.getTitle());
		return convertView;
	}
}
