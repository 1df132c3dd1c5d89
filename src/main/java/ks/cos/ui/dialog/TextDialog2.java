/*
 * Confirm dialog whose message names the chosen guide, built on TextDialog with a narrower
 * listener type.
 */
package ks.cos.ui.dialog;

import android.content.Context;

/**
 * 选择导游的确认框，name 为导游名字。
 */
public class TextDialog2 extends TextDialog {

	public interface OnSureListener extends TextDialog.OnSureListener {
	}

	public TextDialog2(Context context, String name, OnSureListener listener) {
		super(context, "确定选择 " + name + " 作为您的导游吗？", listener);
	}
}
