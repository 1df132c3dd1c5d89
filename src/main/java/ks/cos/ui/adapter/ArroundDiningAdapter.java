/*
 * Fills one list row per restaurant from the adapter's data list. A row is inflated from
 * item_dining only when no recycled view is passed in. Its child views are then looked up by id
 * and every one is overwritten from the entity at that position, so nothing from a previously
 * shown restaurant survives. The picture is loaded through ImageLoaderUtils with the rounded
 * options inherited from the base adapter.
 */
package ks.cos.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravia.visitor.R;

import ks.cos.base.BaseListAdapter;
import ks.cos.entity.RestaurantsEntity;
import ks.cos.utils.AppUtils;
import ks.cos.utils.ImageLoaderUtils;

public class ArroundDiningAdapter extends BaseListAdapter<RestaurantsEntity> {

	public ArroundDiningAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The list passes null only when it has no scrap row to reuse; a non-null view already has
		// the item_dining layout and is rebound as is.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_dining, null);
		}
		ImageView iv = (ImageView) AppUtils.getViewHolder(convertView, R.id.iv);
		TextView name = (TextView) AppUtils.getViewHolder(convertView, R.id.name);
		TextView ename = (TextView) AppUtils.getViewHolder(convertView, R.id.ename);
		TextView type = (TextView) AppUtils.getViewHolder(convertView, R.id.type);
		TextView tel = (TextView) AppUtils.getViewHolder(convertView, R.id.tel);
		TextView addr = (TextView) AppUtils.getViewHolder(convertView, R.id.addr);
		// mDatas.get throws for a position outside the current list.
		RestaurantsEntity entity = mDatas.get(position);
		name.setText(entity.getName());
		ename.setText(entity.getEName());
		type.setText(entity.getType());
		tel.setText(entity.getContact());
		addr.setText(entity.getAddress());
		ImageLoaderUtils.displayImage(iv, entity.getImgURL(), roundedOption);
		return convertView;
	}

}
