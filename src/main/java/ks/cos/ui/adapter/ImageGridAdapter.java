/*
 * Shows one image per grid cell from a list of image address strings. A cell is inflated from
 * item_image only when none is recycled, and each call reloads its ImageView through
 * ImageLoaderUtils with the default options.
 */
package ks.cos.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evravia.visitor.R;

import ks.cos.base.BaseGridAdapter;
import ks.cos.utils.AppUtils;
import ks.cos.utils.ImageLoaderUtils;

public class ImageGridAdapter extends BaseGridAdapter<String> {

	public ImageGridAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_image, null);
		}
		ImageView iv = (ImageView) AppUtils.getViewHolder(convertView, R.id.iv);
		// The string at the position is handed to the loader as is.
		ImageLoaderUtils.displayImage(iv, mDatas.get(position));
		return convertView;
	}

}
