/*
 * Hosts the user's orders as three tabs that reuse one sub-fragment class, each given its status
 * by a bundle built from 1, 2 or 3: pending payment, in progress and completed.
 */
package ks.cos.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evravia.visitor.R;
import com.lidroid.xutils.ViewUtils;

import ks.cos.base.BaseTabhostFragment;
import ks.cos.entity.bus.SelectTabBusEntity;

/**
 * 我的订单
 *
 */
public class OrderFragment extends BaseTabhostFragment {

	@Override
	protected int getTabViewLayouid() {
		return R.layout.view_tabhost_none;
	}

	@Override
	protected int getLayouid() {
		return R.layout.fragment_order;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if(rootView == null) {
			
			// The page and its tabs are built only while rootView is null, so they are set up
			// once.
			rootView = inflater.inflate(getLayouid(), null);
			addFragment(OrderSubFragment.class, "待付款", R.drawable.selector_tab_sheet, 0, OrderSubFragment.getBundle(1));
			addFragment(OrderSubFragment.class, "进行中", R.drawable.selector_tab_sheet, 0, OrderSubFragment.getBundle(2));
			addFragment(OrderSubFragment.class, "已完成", R.drawable.selector_tab_sheet, 0, OrderSubFragment.getBundle(3));
			initView();
			ViewUtils.inject(this, rootView);
		}
		return rootView;
	}

	
	public void onEventMainThread(SelectTabBusEntity value) {
		// Switches tabs in response to an event; the position is passed straight to the tab host
		// without a range check.
		mTabHost.setCurrentTab(value.getPosition());
	}
	

}
