/*
 * Shows a grid of images from a list of address strings. Each cell uses item_image and is loaded
 * through ImageLoaderUtils with rounded options built once per adapter.
 */
package ks.cos.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evravia.visitor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import ks.cos.base.BaseGridAdapter;
import ks.cos.utils.AppUtils;
import ks.cos.utils.ImageLoaderUtils;

public class ImageSmallGridAdapter extends BaseGridAdapter<String> {

	public ImageSmallGridAdapter(Context context) {
		super(context);
	}

	/**
	 * A field initializer, so it runs when the adapter is constructed and one options object with
	 * img_ke is shared by every cell.
	 */
	private DisplayImageOptions addOption = ImageLoaderUtils.buildOptionsRounded(R.drawable.img_ke, 10);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_image, null);
		}
		ImageView iv = (ImageView) AppUtils.getViewHolder(convertView, R.id.iv);
		// Rebinding a recycled cell starts a new load for the current position's string.
		ImageLoaderUtils.displayImage(iv, mDatas.get(position), addOption);
		return convertView;
	}

}
