/*
 * Only forwards the Context to BaseListAdapter and declares no members of its own.
 */
package ks.cos.base;

import android.content.Context;

/**
 * GridView用的Adapter基类，数据操作同 BaseListAdapter
 */
public abstract class BaseGridAdapter<T> extends BaseListAdapter<T> {

	public BaseGridAdapter(Context context) {
		super(context);
	}
}
