/*
 * Shows RefereesEntity items in a grid with a single-choice mark, and implements SectionIndexer
 * over fixed sections A to Z so an index can jump by the uppercased first letter of each name.
 * selectedPosition links rendering and lookup: setSelectedPosition stores an index, getView marks
 * only the cell at that index, and getSelectedId reads the id back from the same list.
 */
package ks.cos.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evravia.visitor.R;

import ks.cos.base.BaseGridAdapter;
import ks.cos.entity.RefereesEntity;
import ks.cos.utils.AppUtils;
import ks.cos.utils.ImageLoaderUtils;

public class ReferrerAdapter extends BaseGridAdapter<RefereesEntity> implements
		SectionIndexer {

	/**
	 * -1 means nothing is chosen; getSelectedId then returns null.
	 */
	private int selectedPosition = -1;
	private String[] mSections;

	public ReferrerAdapter(Context context) {
		super(context);
		// The sections must exist before any SectionIndexer call, so they are built in the
		// constructor.
		createSections();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_referrer, null);
		}
		ImageView iv =  (ImageView) AppUtils.getViewHolder(convertView, R.id.iv);
		ImageView selected = (ImageView) AppUtils.getViewHolder(convertView,
				R.id.selected);
		TextView name =  (TextView) AppUtils.getViewHolder(convertView, R.id.name);

		RefereesEntity entity = mDatas.get(position);
		ImageLoaderUtils.displayImage(iv, entity.getImg(), roundedOption);
		name.setText(entity.getName());

		selected.setVisibility(this.selectedPosition == position ? View.VISIBLE
				: View.GONE);
		return convertView;
	}

	public void setSelectedPosition(int pos) {
		this.selectedPosition = pos;
	}

	public String getSelectedId() {
		return this.selectedPosition >= 0 ? mDatas.get(this.selectedPosition).getId():null;
	}

	@Override
	public Object[] getSections() {
		return this.mSections;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		for (int i = 0; i < getCount(); i++) {
			char firstChar = Character.toUpperCase(getItem(i).getName()
					.charAt(0));
			if (firstChar == mSections[sectionIndex].charAt(0)) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		String contry = getItem(position).getName();

		char firstChar = contry.charAt(0);
		for (int i = 0; i < mSections.length; i++) {
			if (Character.toUpperCase(firstChar) == mSections[i].charAt(0)) {
				return i;
			}
		}
		return 0;
	}

	private void createSections() {
		mSections = new String[26];
		int index = 0;
		for (char i = 'A'; i <= 'Z'; i++) {
			mSections[index++] = String.valueOf(i);
		}
	}
}
