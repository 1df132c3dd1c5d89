/*
 * Keeps the item list behind a list adapter, with add, lookup and delete helpers that ignore null
 * items; subclasses still supply getView. The add and delete helpers never notify the view, while
 * clearDatas does.
 */
package ks.cos.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import ks.cos.utils.ImageLoaderUtils;

public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected ArrayList<T> mDatas = new ArrayList<T>();

	protected LayoutInflater mInflater;
	protected Context mContext;
	protected DisplayImageOptions roundedOption;// 圆角

	public BaseListAdapter(Context context) {
		this.mContext = context;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.roundedOption = ImageLoaderUtils.buildOptionsRounded(10);
	}

	public ArrayList<T> getDatas() {
		return mDatas;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list show up in the adapter.
	 */
	public void setDatas(ArrayList<T> datas) {
		this.mDatas = datas;
	}

	public void addDatas(ArrayList<T> datas) {
		if (datas != null && datas.size() > 0) {
			mDatas.addAll(datas);
		}
	}

	public void addData(T data) {
		if (data != null) {
			mDatas.add(data);
		}
	}

	/**
	 * @param index
	 *            the position you want to add the data
	 * @param data
	 *            adding data
	 */
	public void addData(int index, T data) {
		if (data != null) {
			mDatas.add(index, data);
		}
	}

	/**
	 * @param data
	 *            数据
	 * @return position of data
	 */
	public int getDataIndex(T data) {
		// Returns -1 for a null or absent item.
		int position = -1;
		if (data != null) {
			position = mDatas.indexOf(data);
		}
		return position;
	}

	public boolean deleteData(T data) {
		if (mDatas != null && data != null) {
			return mDatas.remove(data);
		}
		return false;
	}

	public void clearDatas() {
		if (mDatas != null) {
			mDatas.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		// Out-of-range positions give null instead of throwing.
		return (position >= 0 && position < mDatas.size()) ? mDatas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
}
