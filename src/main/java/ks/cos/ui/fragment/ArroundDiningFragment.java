/*
 * Lists restaurants for the user's city page by page and opens a restaurant's detail screen on
 * tap. The base list fragment calls createAdapter for the cached adapter and loadDatas for each
 * page, and onItemClick reads back from that same adapter.
 */
package ks.cos.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.framework.base.AppException;
import com.google.gson.Gson;
import com.evravia.visitor.R;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;

import ks.cos.base.BaseListAdapter;
import ks.cos.base.BaseListFragment;
import ks.cos.entity.RestaurantsEntity;
import ks.cos.protocol.RestaurantsListTask;
import ks.cos.ui.activity.DiningDetailActivity;
import ks.cos.ui.adapter.ArroundDiningAdapter;
import ks.cos.utils.UserManager;

/**
 * @category 附近的餐厅的列表
 */
public class ArroundDiningFragment extends BaseListFragment<RestaurantsEntity> {

	private ArroundDiningAdapter adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once and then reused; initView comes before inject because rootView
		// was null at this check and inject binds against it.
		if (rootView == null) {
			initView();
			setIsInTabHost(true);
			ViewUtils.inject(this, rootView);
		}
		return rootView;
	}

	@Override
	protected int findLayoutId() {
		return R.layout.fragment_common_list;
	}

	@Override
	protected BaseListAdapter<RestaurantsEntity> createAdapter() {

		// onItemClick reads this field, so createAdapter must have run before any click.
		if (adapter == null) {
			adapter = new ArroundDiningAdapter(mContext);
		}
		return adapter;
	}

	@Override
	protected ArrayList<RestaurantsEntity> loadDatas() {
		try {
			RestaurantsListTask.CommonResponse response = new RestaurantsListTask().request(UserManager.getInstance().getUser().getCityId(mContext), getPageIndex());
			// Failure or an AppException yields null rather than an empty list.
			if(response.isSuccess()) {
				return response.restaurantsEntities;
			}
		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		super.onItemClick(parent, view, position, id);
		// Position 1 opens item 0; with 10 items, position 11 gives index 10, which equals
		// getCount and opens nothing.
		int index = position - 1;
		if(index != adapter.getCount()) {
			Intent intent = new Intent(getActivity(), DiningDetailActivity.class);
			intent.putExtra("entity", new Gson().toJson(adapter.getDatas().get(index)));
			startActivity(intent);
		}
	}

}
