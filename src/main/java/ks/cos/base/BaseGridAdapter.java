package ks.cos.base;

import android.content.Context;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import ks.cos.utils.ImageLoaderUtils;

/**
 * GridView用的Adapter基类
 */
public abstract class BaseGridAdapter<T> extends BaseAdapter {

	protected ArrayList<T> mDatas = new ArrayList<T>();

	protected Context mContext;
	protected DisplayImageOptions roundedOption;// 圆角

	public BaseGridAdapter(Context context) {
		this.mContext = context;
		this.roundedOption = ImageLoaderUtils.buildOptionsRounded(10);
	}

	public ArrayList<T> getDatas() {
		return mDatas;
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

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return (position >= 0 && position < mDatas.size()) ? mDatas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
