/*
 * Screen for nearby places: after the base navigation activity's setup, it inflates
 * activity_arround and sets the title to 附近.
 */
package ks.cos.ui.activity;

import android.os.Bundle;

import com.evravia.visitor.R;

import ks.cos.base.BaseNavigationFragmentActivity;

/**
 * 附近：景点、餐厅、购物店和实用信息（ArroundFragment）
 */
public class ArroundActivity extends BaseNavigationFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_arround);
		setTitle("附近");
	}
}
