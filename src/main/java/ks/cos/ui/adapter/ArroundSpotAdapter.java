/*
 * Binds attraction entities to item_scenery rows. The names, opening-time text and ticket text are
 * copied into their views unchanged, and the picture is loaded with the base adapter's rounded
 * options.
 */
package ks.cos.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravia.visitor.R;

import ks.cos.base.BaseListAdapter;
import ks.cos.entity.AttractionsEntity;
import ks.cos.utils.AppUtils;
import ks.cos.utils.ImageLoaderUtils;

public class ArroundSpotAdapter extends BaseListAdapter<AttractionsEntity> {

	public ArroundSpotAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing row is inflated. A reused row keeps its layout and has each field below
		// rewritten, so no value from an earlier attraction remains.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_scenery, null);
		}
		ImageView iv = (ImageView) AppUtils.getViewHolder(convertView, R.id.iv);
		TextView name = (TextView) AppUtils.getViewHolder(convertView, R.id.name);
		TextView ename = (TextView) AppUtils.getViewHolder(convertView, R.id.ename);
		TextView time = (TextView) AppUtils.getViewHolder(convertView, R.id.time);
		TextView price = (TextView) AppUtils.getViewHolder(convertView, R.id.price);
		AttractionsEntity entity = mDatas.get(position);
		name.setText(entity.getName());
		ename.setText(entity.getEName());
		// Opening and ticket values are shown exactly as stored, with no parsing or formatting.
		time.setText(entity.getOpen());
		price.setText(entity.getTicket());
		ImageLoaderUtils.displayImage(iv, entity.getImgURL(), roundedOption);
		return convertView;
	}

}
