/*
 * Lists practical-information entries page by page, using a list layout without dividers, and
 * opens the detail screen for a tapped entry. Unlike the other nearby lists, its request takes
 * only the page index and no city.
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
import ks.cos.entity.PracticalsEntity;
import ks.cos.protocol.PracticalsListTask;
import ks.cos.ui.activity.UsefulDetailActivity;
import ks.cos.ui.adapter.ArroundUsefulAdapter;

public class ArroundUsefulFragment extends BaseListFragment<PracticalsEntity> {

	private ArroundUsefulAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// rootView is null on entry to this branch, so initView runs before inject binds fields
		// against it; later calls reuse the view.
		if (rootView == null) {
			initView();
			setIsInTabHost(true);
			ViewUtils.inject(this, rootView);
		}
		return rootView;
	}

	@Override
	protected int findLayoutId() {
		return R.layout.fragment_common_list_none_divider;
	}

	@Override
	protected BaseListAdapter<PracticalsEntity> createAdapter() {
		
		if(adapter == null) {
			adapter = new ArroundUsefulAdapter(mContext);
		}
		return adapter;
	}

	@Override
	protected ArrayList<PracticalsEntity> loadDatas() {
		
		try {
			// Returns null when the response fails or an AppException is thrown.
			PracticalsListTask.CommonResponse response = new PracticalsListTask().request(getPageIndex());
			if(response.isSuccess()) {
				return response.practicalsEntities;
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
		// Position 1 maps to item 0; the row whose index equals getCount is ignored.
		int index = position - 1;
		if(index != adapter.getCount()) {
			Intent intent = new Intent(getActivity(), UsefulDetailActivity.class);
			// The item is fetched through getItem rather than getDatas and sent as JSON under
			// "entity".
			intent.putExtra("entity", new Gson().toJson(adapter.getItem(index)));
			startActivity(intent);
		}
	
	}

}
