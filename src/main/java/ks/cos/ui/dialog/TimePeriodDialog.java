/*
 * Titleless dialog with three period buttons that share one handler, which dismisses the dialog
 * and reports a code through the listener.
 */
package ks.cos.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.evravia.visitor.R;

/**
 * 选择时段：上午 1，下午 2，晚上 3。
 */
public class TimePeriodDialog extends Dialog implements View.OnClickListener {

	public interface OnClickListener {
		void click(int type);
	}

	private OnClickListener listener;

	public TimePeriodDialog(Context context, OnClickListener listener) {
		super(context);
		this.listener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_time_period);
		findViewById(R.id.morning).setOnClickListener(this);
		findViewById(R.id.afternoon).setOnClickListener(this);
		findViewById(R.id.evening).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// Any view other than morning or afternoon maps to 3, as the evening button does; the
		// listener must be non-null.
		listener.click(v.getId() == R.id.morning ? 1 : v.getId() == R.id.afternoon ? 2 : 3);
	}
}
