/*
 * Shows nearby attractions in the user's city, loaded page by page, and opens the spot detail
 * screen when a row is tapped. Data flows from AttractionsListTask through loadDatas into the
 * cached adapter, which onItemClick then indexes to serialize the chosen attraction.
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
import ks.cos.entity.AttractionsEntity;
import ks.cos.protocol.AttractionsListTask;
import ks.cos.ui.activity.SpotDetailActivity;
import ks.cos.ui.adapter.ArroundSpotAdapter;
import ks.cos.utils.UserManager;

/**
 * @category 附近景点的列表
 */
public class ArroundSpotFragment extends BaseListFragment<AttractionsEntity> {

	private ArroundSpotAdapter adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Creates the view on the first call only; rootView is still null at this point, so
		// initView is called before inject.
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
	protected BaseListAdapter<AttractionsEntity> createAdapter() {
		// Created lazily and kept in the field that onItemClick depends on.
		if (adapter == null) {
			adapter = new ArroundSpotAdapter(mContext);
		}
		return adapter;
	}

	@Override
	protected ArrayList<AttractionsEntity> loadDatas() {
		try {
			AttractionsListTask.CommonResponse response = new AttractionsListTask().request(UserManager.getInstance().getUser().getCityId(mContext), getPageIndex());
			// An unsuccessful response falls through to return null, as does a thrown
			// AppException.
			if(response.isSuccess()) {
				return response.attractionsEntities;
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
		int index = position - 1;
		if(index != adapter.getCount()) {
			Intent intent = new Intent(getActivity(), SpotDetailActivity.class);
			// The detail activity receives the attraction as a Gson JSON string under the key
			// "entity".
			intent.putExtra("entity", new Gson().toJson(adapter.getDatas().get(index)));
			startActivity(intent);
		}
	}

}
