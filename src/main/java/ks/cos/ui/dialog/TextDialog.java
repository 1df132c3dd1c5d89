/*
 * Titleless confirm dialog showing the given message; both buttons go through one onClick, which
 * always dismisses the dialog first.
 */
package ks.cos.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evravia.visitor.R;

/**
 * 提示框：显示一句话，确定时回调 sure() 并关闭，取消只关闭。
 */
public class TextDialog extends Dialog implements View.OnClickListener {

	public interface OnSureListener {
		void sure();
	}

	private OnSureListener listener;

	public TextDialog(Context context, String message, OnSureListener listener) {
		super(context);
		this.listener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_text);
		((TextView) findViewById(R.id.message)).setText(message);
		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.sure).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// Only the sure button reaches the listener, and a null listener turns the dialog into a
		// plain notice.
		if (v.getId() == R.id.sure && listener != null) {
			listener.sure();
		}
	}
}
