/*
 * Lists guide reviews with a circular avatar, nickname, text and star rating. Entries whose id is
 * 0 are still counted as list positions, but every view of their row is hidden. Rows are recycled,
 * so both branches set visibility explicitly.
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
import ks.cos.entity.GuideEvalueEntity;
import ks.cos.ui.widgets.StarView;
import ks.cos.utils.AppUtils;
import ks.cos.utils.ImageLoaderUtils;

public class GuideEvalueAdapter extends BaseListAdapter<GuideEvalueEntity> {

	/**
	 * Built once in the constructor with a circular shape and img_ww as its image, and reused for
	 * every avatar.
	 */
	private DisplayImageOptions options;

	public GuideEvalueAdapter(Context context) {
		super(context);
		options = ImageLoaderUtils.buildOptionsCircle(R.drawable.img_ww);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_guide_evalue, null);
		}
		ImageView iv = (ImageView) AppUtils.getViewHolder(convertView, R.id.iv);
		TextView name = (TextView) AppUtils.getViewHolder(convertView, R.id.name);
		TextView content = (TextView) AppUtils.getViewHolder(convertView, R.id.content);
		StarView star = (StarView) AppUtils.getViewHolder(convertView, R.id.star);
		GuideEvalueEntity entity = mDatas.get(position);
		// An id of 0 marks an entry that must not be displayed. Its position stays in the list,
		// but the row and all its children are made GONE.
		if (entity.getId() == 0) {
			iv.setVisibility(View.GONE);
			name.setVisibility(View.GONE);
			content.setVisibility(View.GONE);
			star.setVisibility(View.GONE);
			convertView.setVisibility(View.GONE);
		} else {
			// a recycled row may have been hidden above
			iv.setVisibility(View.VISIBLE);
			name.setVisibility(View.VISIBLE);
			content.setVisibility(View.VISIBLE);
			star.setVisibility(View.VISIBLE);
			convertView.setVisibility(View.VISIBLE);
			// Loaded only for visible entries, so hidden rows trigger no image requests.
			ImageLoaderUtils.displayImage(iv, entity.getCus_Img(), options);
			name.setText(entity.getCusNickname());
			content.setText(entity.getContent());
			// The star view is clickable only while the level is set and is non-clickable
			// afterwards, so the user cannot change a displayed rating.
			star.setCanClick(true);
			star.setStartNum(entity.getLevel());
			star.setCanClick(false);
		}
		return convertView;
	}
}
