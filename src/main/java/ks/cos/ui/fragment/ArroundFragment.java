/*
 * Hosts four list tabs (nearby spots, restaurants, shops and practical information), each backed
 * by its own list fragment class. It also supplies the layouts the base tab host uses for the page
 * and for each tab view.
 */
package ks.cos.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evravia.visitor.R;

import ks.cos.base.BaseTabhostFragment;

/**
 * 附近
 *
 */
public class ArroundFragment extends BaseTabhostFragment {

	@Override
	protected int getTabViewLayouid() {
		return R.layout.view_tabhost_tab_text2;
	}

	@Override
	protected int getLayouid() {
		return R.layout.fragment_tab_view_pare;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		
		if(rootView == null) {
			
			// All four tabs are registered before initView runs, and only on the first call, while
			// rootView is null.
			rootView = inflater.inflate(getLayouid(), null);
			addFragment(ArroundSpotFragment.class, "景点", R.drawable.selector_tab_sheet, 0);
			addFragment(ArroundDiningFragment.class, "餐厅", R.drawable.selector_tab_sheet, 0);
			addFragment(ArroundShopFragment.class, "购物店", R.drawable.selector_tab_sheet, 0);
			addFragment(ArroundUsefulFragment.class, "实用信息", R.drawable.selector_tab_sheet, 0);
			initView();
		}
		return rootView;
	}

	
}
