/*
 * A titleless dialog whose one button dismisses it. The flag is written in dismiss, so it is also
 * stored when the dialog is cancelled with the back key.
 */
package ks.cos.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.evravia.visitor.R;

import ks.cos.utils.PreferenceUtils;

/**
 * 询单页首次使用帮助；关闭后记下 "help"+用户id，不再弹出。
 */
public class HelpDialog extends Dialog {

	public HelpDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_help);
		findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void dismiss() {
		// With no saved id, the key is "help0"; an id of 42 gives "help42".
		PreferenceUtils.setBoolean(getContext(), "help" + PreferenceUtils.getInt(getContext(), "id", 0), true);
		super.dismiss();
	}
}
