/*
 * Plugs coupon data into the base list screen by supplying its layout, title, adapter and page
 * loader. loadDatas requests one page of coupons for the current user and page index, both from
 * the base class.
 */
package ks.cos.ui.activity;

import android.os.Bundle;

import com.framework.base.AppException;
import com.evravia.visitor.R;

import java.util.ArrayList;

import ks.cos.base.BaseListAdapter;
import ks.cos.base.BaseListFragmentActivity;
import ks.cos.entity.CouponEntity;
import ks.cos.protocol.CouponListTask;
import ks.cos.ui.adapter.CouponAdapter;

public class CouponListActivity extends BaseListFragmentActivity<CouponEntity> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int findLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    protected String initTitle() {
        return "优惠券";
    }

    @Override
    protected BaseListAdapter<CouponEntity> createAdapter() {
        return new CouponAdapter(this);
    }

    @Override
    protected ArrayList<CouponEntity> loadDatas() {
        try {
            CouponListTask.CommonResponse response = new CouponListTask().request(getUserId(), getPageIndex());
            if (response.isSuccess())
                return response.list;
        } catch (AppException e) {
            e.printStackTrace();
        }
        return null;
    }


}
