/*
 * Titleless dialog with two payment buttons that share one click handler; the choice is reported
 * once through OnSelectListener.
 */
package ks.cos.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.evravia.visitor.R;

/**
 * 选择支付方式：微信支付回调 isWechat(true)，支付宝 isWechat(false)。
 */
public class PaySelectDialog extends Dialog implements View.OnClickListener {

	public interface OnSelectListener {
		void isWechat(boolean flag);
	}

	private OnSelectListener listener;

	public PaySelectDialog(Context context, OnSelectListener listener) {
		super(context);
		this.listener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_pay_select);
		findViewById(R.id.wechat).setOnClickListener(this);
		findViewById(R.id.alipay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// The dialog closes before the callback runs. Any click other than the wechat button
		// counts as the other choice. The listener must be non-null.
		listener.isWechat(v.getId() == R.id.wechat);
	}
}
