/*
 * Screen for viewing and editing the user's payout bank account. It loads the account for the
 * stored user id: a record with both bank and name set is shown read-only, and otherwise an empty
 * view with an add action appears. The right title button holds the mode: "编辑" makes the fields
 * editable, and "完成" runs the same checks and save as the add button. Saving sends the domestic
 * fields, plus the English foreign fields only while the foreign section is visible. A successful
 * save reloads, which returns the screen to read-only mode.
 */
package ks.cos.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.framework.base.AppException;
import com.evravia.visitor.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ks.cos.base.BaseNavigationFragmentActivity;
import ks.cos.entity.AccountDetail;
import ks.cos.protocol.AccountDetailTask;
import ks.cos.protocol.SaveAccountDetailTask;
import ks.cos.utils.PreferenceUtils;

public class MyAccoutActivity extends BaseNavigationFragmentActivity {

	@ViewInject(R.id.empty)
	private View empty;
	@ViewInject(R.id.addview)
	private View addview;
	@ViewInject(R.id.foreign_view)
	private View foreign_view;
	@ViewInject(R.id.foreign_currency)
	private View foreign_currency;
	@ViewInject(R.id.addCommit)
	private Button addCommit;
	@ViewInject(R.id.et1)
	private EditText et1;
	@ViewInject(R.id.et2)
	private EditText et2;
	@ViewInject(R.id.et3)
	private EditText et3;
	@ViewInject(R.id.et4)
	private EditText et4;
	@ViewInject(R.id.et5)
	private EditText et5;
	@ViewInject(R.id.et6)
	private EditText et6;
	@ViewInject(R.id.et7)
	private EditText et7;
	@ViewInject(R.id.et8)
	private EditText et8;

	/**
	 * Set only when a load returns bank and name; setEditable refills the fields from it.
	 */
	private AccountDetail accountDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_accout);
		ViewUtils.inject(this);
		setTitle("我的收款账号");
		showLoading();
		// The loading indicator is dismissed in the background handler on both success and
		// failure.
		sendEmptyBackgroundMessage(1048832);
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case 1048832:
			// Shown when no usable account exists; add() swaps it for the form.
			empty.setVisibility(View.VISIBLE);
			break;
		case 1048833:
			addCommit.setVisibility(View.GONE);
			addview.setVisibility(View.VISIBLE);
			// Only ever switches the foreign section on: if the toggle is already selected, for
			// example after a reload, it is not clicked again.
			if ("1".equals(accountDetail.getForeign())) {
				if (!((ViewGroup) foreign_currency).getChildAt(0).isSelected()) {
					foreign_currency.performClick();
				}
			}
			// The toggle is locked in read-only mode; onRightClick unlocks it for editing.
			foreign_currency.setClickable(false);
			tvRight.setText("编辑");
			// setEditable also rewrites the fields from accountDetail, so any edits not saved are
			// discarded.
			setEditable(false);
			break;
		case 1048834:
			setTitle("我的收款账号");
			break;
		}
	}

	@Override
	protected void onRightClick() {
		super.onRightClick();
		// The button's current text is the only record of whether the form is in view or edit
		// mode.
		if ("编辑".equals(tvRight.getText().toString())) {
			setEditable(true);
			tvRight.setText("完成");
			et1.requestFocus();
			foreign_currency.setClickable(true);
			setTitle("编辑收款账号");
		} else if ("完成".equals(tvRight.getText().toString())) {
			addCommit(null);
		}
	}

	/**
	 * The fields are refilled whenever an account is loaded, both on entering and leaving edit
	 * mode; with none loaded, only the enabled state changes.
	 */
	private void setEditable(boolean editable) {
		if (accountDetail != null) {
			et1.setText(accountDetail.getName());
			et2.setText(accountDetail.getNumber());
			et3.setText(accountDetail.getBank());
			et4.setText(accountDetail.getEName());
			et5.setText(accountDetail.getAddress());
			et6.setText(accountDetail.getBankName());
			et7.setText(accountDetail.getBankAddress());
			et8.setText(accountDetail.getSWIFT());
		}
		et1.setEnabled(editable);
		et2.setEnabled(editable);
		et3.setEnabled(editable);
		et4.setEnabled(editable);
		et5.setEnabled(editable);
		et6.setEnabled(editable);
		et7.setEnabled(editable);
		et8.setEnabled(editable);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case 1048832:
			try {
				AccountDetailTask.CommonResponse response = new AccountDetailTask().request(PreferenceUtils.getInt(this, "id", 0));
				dismiss();
				// A record missing its bank or its name counts as no account and leads to the
				// empty view.
				if (response.isSuccess() && response.accountDetail != null && !TextUtils.isEmpty(response.accountDetail.getBank()) && !TextUtils.isEmpty(response.accountDetail.getName())) {
					accountDetail = response.accountDetail;
					sendEmptyUiMessage(1048833);
				} else {
					sendEmptyUiMessage(1048832);
				}
			} catch (AppException e) {
				e.printStackTrace();
				dismiss();
				showHttpError();
			}
			break;
		case 1048833:
			AccountDetail requestDetail = new AccountDetail();
			requestDetail.setGuideId(String.valueOf(PreferenceUtils.getInt(this, "id", 0)));
			requestDetail.setName(getValue(et1));
			requestDetail.setNumber(getValue(et2));
			requestDetail.setBank(getValue(et3));

			// The foreign flag is "1" only when the foreign section is visible; otherwise the
			// English fields are left unset.
			if (foreign_view.getVisibility() == View.VISIBLE) {
				requestDetail.setForeign("1");
				requestDetail.setEName(getValue(et4));
				requestDetail.setAddress(getValue(et5));
				requestDetail.setBankName(getValue(et6));
				requestDetail.setBankAddress(getValue(et7));
				requestDetail.setSWIFT(getValue(et8));
			} else {
				requestDetail.setForeign("0");
			}
			try {
				SaveAccountDetailTask.CommonResponse response = new SaveAccountDetailTask().request(requestDetail);
				if (response.isSuccess()) {
					showToast("保存成功");
					// Restores the title and reloads; the reload's UI message puts the form back
					// in read-only mode.
					sendEmptyUiMessage(1048834);
					sendEmptyBackgroundMessage(1048832);
				} else {
					showToast(response.getMsg());
				}
			} catch (AppException e) {
				e.printStackTrace();
				showHttpError();
			}
			break;
		}
	}

	@OnClick(R.id.foreign_currency)
	public void foreignCurrency(View v) {
		// The first child image carries the on/off state: img_of when selected, a transparent
		// shape otherwise; the foreign section's visibility follows it.
		ImageView iv = (ImageView) ((ViewGroup) v).getChildAt(0);
		iv.setSelected(!iv.isSelected());
		iv.setImageResource(iv.isSelected() ? R.drawable.img_of : R.drawable.shape_transparency);
		foreign_view.setVisibility(!iv.isSelected() ? View.GONE : View.VISIBLE);
	}

	public void add(View v) {
		empty.setVisibility(View.GONE);
		addview.setVisibility(View.VISIBLE);
	}

	/**
	 * Called with a null view from onRightClick too. Domestic fields are checked first, the
	 * English ones only when the foreign section is visible, and the first empty field stops the
	 * save with a toast.
	 */
	public void addCommit(View v) {
		if (TextUtils.isEmpty(getValue(et1))) {
			showToast("请输入收款人户名");
			return;
		}
		if (TextUtils.isEmpty(getValue(et2))) {
			showToast("请输入银行卡账号");
			return;
		}
		if (TextUtils.isEmpty(getValue(et3))) {
			showToast("请输入开户银行名称");
			return;
		}

		if (foreign_view.getVisibility() == View.VISIBLE) {
			if (TextUtils.isEmpty(getValue(et4))) {
				showToast("请输入收款人账户名称(英文)");
				return;
			}
			if (TextUtils.isEmpty(getValue(et5))) {
				showToast("请输入收款人地址(英文)");
				return;
			}
			if (TextUtils.isEmpty(getValue(et6))) {
				showToast("请输入开户银行名称(英文)");
				return;
			}
			if (TextUtils.isEmpty(getValue(et7))) {
				showToast("请输入开户银行地址(英文)");
				return;
			}
			if (TextUtils.isEmpty(getValue(et8))) {
				showToast("请输入开户银行国际代码/银行识别代码");
				return;
			}
		}
		sendEmptyBackgroundMessage(1048833);
	}
}
