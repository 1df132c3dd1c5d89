/*
 * Binds PopularTravelEntity items into item_popular_travel rows: title, day count, start-end city
 * pair, and price prefixed by its currency. It also loads a thumbnail through ImageLoaderUtils,
 * using one option set shared by all rows.
 */
package ks.cos.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravia.visitor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import ks.cos.base.BaseListAdapter;
import ks.cos.entity.PopularTravelEntity;
import ks.cos.utils.AppUtils;
import ks.cos.utils.ImageLoaderUtils;

public class PopularTravelAdapter extends BaseListAdapter<PopularTravelEntity> {

	/**
	 * Built once per adapter instance and reused for every row's image request rather than rebuilt
	 * in getView.
	 */
	private DisplayImageOptions op = ImageLoaderUtils
			.buildOptions(R.drawable.img_ea);

	public PopularTravelAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_popular_travel,
					null);
		}
		ImageView iv = (ImageView) AppUtils.getViewHolder(convertView, R.id.iv);
		TextView title = (TextView) AppUtils.getViewHolder(convertView,
				R.id.title);
		TextView price = (TextView) AppUtils.getViewHolder(convertView,
				R.id.price);
		TextView addr = (TextView) AppUtils.getViewHolder(convertView,
				R.id.addr);
		TextView day = (TextView) AppUtils.getViewHolder(convertView, R.id.day);

		PopularTravelEntity entity = getItem(position);
		title.setText(entity.getTitle());
		day.setText(entity.getDays() + "天");
		// Cities are joined with a hyphen, so a start of Paris and an end of Rome show as
		// "Paris-Rome".
		addr.setText(entity.getScity() + "-" + entity.getEcity());
		price.setText(entity.getCurrency() + entity.getPrice());

		// When getImg() is null no load is started and the ImageView is left as it was.
		if (entity.getImg() != null)
			ImageLoaderUtils.displayImage(iv, entity.getImg().getImgURL(), op);

		return convertView;
	}

}
