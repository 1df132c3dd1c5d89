/*
 * Lists popular travel entries page by page from PopularListTask. Tapping a row opens
 * HotTravelDetailActivity with that entry's id, and a NewHotTravelBusEntity event scrolls to the
 * top and reloads.
 */
package ks.cos.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.framework.base.AppException;
import com.evravia.visitor.R;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;

import ks.cos.base.BaseListAdapter;
import ks.cos.base.BaseListFragment;
import ks.cos.entity.PopularTravelEntity;
import ks.cos.entity.bus.NewHotTravelBusEntity;
import ks.cos.protocol.PopularListTask;
import ks.cos.ui.activity.HotTravelDetailActivity;
import ks.cos.ui.adapter.PopularTravelAdapter;

public class PopularTravelFragment extends BaseListFragment<PopularTravelEntity> {
    private PopularTravelAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            initView();
            ViewUtils.inject(this, rootView);
            setIsInTabHost(true);

        }
        return rootView;
    }

    @Override
    protected int findLayoutId() {
        return R.layout.fragment_popular_travel;
    }

    @Override
    protected BaseListAdapter<PopularTravelEntity> createAdapter() {
        // One adapter is kept for the fragment's life, so onItemClick reads the same items the
        // list shows.
        if(adapter == null){
            adapter = new PopularTravelAdapter(mContext);
        }
        return adapter;
    }

    @Override
    protected ArrayList<PopularTravelEntity> loadDatas() {
        try {
            // A failed response or an AppException both yield null for this page.
            PopularListTask.CommonResponse response = new PopularListTask().request(getPageIndex());
            if(response.isSuccess()){
                return response.popularTravelEntities;
            }

        } catch (AppException e) {
            e.printStackTrace();
        }
        return null;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Positions are one ahead of adapter indexes: position 1 opens item 0, and the position
        // equal to getCount() plus one is ignored.
        if(position-1 != adapter.getCount()){
            Intent intent = new Intent(getActivity(),HotTravelDetailActivity.class);
            intent.putExtra("id", adapter.getItem(position - 1).getId());
            startActivity(intent);
        }
    }
    public void onEventMainThread(NewHotTravelBusEntity value){
        // Jumps to the first row before refresh() reloads, so the reloaded list is shown from its
        // start.
        listView.getRefreshableView().setSelection(0);
        refresh();
    }
}
