/*
 * Shows one record's money entries as a paged list, with a header of totals above it. loadDatas
 * asks CusMoneyTask for the current page using the user id, the page index and the intent's "id"
 * extra. The first successful response also carries a finance summary, which is stored and then
 * written into the header by handleUiMessage when the UI message arrives.
 */
package ks.cos.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.framework.base.AppException;
import com.evravia.visitor.R;

import java.util.ArrayList;

import ks.cos.base.BaseListAdapter;
import ks.cos.base.BaseListFragmentActivity;
import ks.cos.entity.FinanceEntity;
import ks.cos.entity.MoneylistEntity;
import ks.cos.protocol.CusMoneyTask;
import ks.cos.ui.adapter.MyBillAdapter;

/**
 * 金额详情页面
 */
public class MyBillDetailListActivity extends
		BaseListFragmentActivity<MoneylistEntity> {

	/**
	 * Set from the first successful page and never replaced, so later pages leave the header
	 * totals unchanged.
	 */
	private FinanceEntity totalEntity;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private TextView tv5;
	private TextView tv6;
	private View headView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		headView = View.inflate(this, R.layout.view_my_bill_header2, null);
		listView.getRefreshableView().addHeaderView(headView);
		// 去掉头部的分割线
		listView.getRefreshableView().setHeaderDividersEnabled(false);
		// These views come from headView, not the activity layout; tv2, tv4 and tv6 get the
		// currency, and tv1, tv3 and tv5 get the amounts.
		tv1 = (TextView) headView.findViewById(R.id.tv1);
		tv2 = (TextView) headView.findViewById(R.id.tv2);
		tv3 = (TextView) headView.findViewById(R.id.tv3);
		tv4 = (TextView) headView.findViewById(R.id.tv4);
		tv5 = (TextView) headView.findViewById(R.id.tv5);
		tv6 = (TextView) headView.findViewById(R.id.tv6);
		// Hides the right-hand title bar text and icon from the shared layout.
		findViewById(R.id.tv_right).setVisibility(View.INVISIBLE);
		findViewById(R.id.iv_right).setVisibility(View.INVISIBLE);
	}

	@Override
	protected int findLayoutId() {
		return R.layout.activity_my_bill;
	}

	@Override
	protected String initTitle() {
		return getIntent().getStringExtra("title");
	}

	@Override
	protected BaseListAdapter<MoneylistEntity> createAdapter() {
		return new MyBillAdapter(this, false);
	}

	@Override
	protected ArrayList<MoneylistEntity> loadDatas() {
		try {
			// The third argument is null, and the id falls back to 0 when the extra is absent.
			CusMoneyTask.CommonResponse response = new CusMoneyTask().request(getUserId(),
					getPageIndex(), null,getIntent().getIntExtra("id", 0));
			// Stays null when the response is not successful, so that page adds no entries.
			ArrayList<MoneylistEntity> datas = null;
			if (response.isSuccess()) {
				if (totalEntity == null) {
					totalEntity = response.moneyEntity.getFinance();
					// The header is filled in handleUiMessage under this same message code, not
					// here.
					sendEmptyUiMessage(1048832);
				}
				datas = response.moneyEntity.getMoneylist();
			}
			return datas;
		} catch (AppException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case 1048832:
			if (totalEntity != null) {
				tv2.setText(totalEntity.getCurrency());
				tv4.setText(totalEntity.getCurrency());
				tv6.setText(totalEntity.getCurrency());
				tv5.setText(totalEntity.getPay());
				tv3.setText(totalEntity.getPaid());
				tv1.setText(totalEntity.getTotal());
			}
			break;
		}
	}
}
