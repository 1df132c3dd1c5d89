/*
 * Detects the soft keyboard by watching each layout pass of an activity's decor view and comparing
 * the bottom of the visible frame with the root view's height. The listener hears only changes
 * between shown and hidden, not every layout.
 */
package ks.cos.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出与收起
 */
public class SoftKeyboardUtils {

	public interface OnSoftKeyboardChangeListener {
		void onSoftKeyBoardChange(int softKeybardHeight, boolean visible);
	}

	/**
	 * 可见区域比窗口矮出四分之一以上视为键盘弹出；状态变化时回调
	 */
	public static void observeSoftKeyboard(Activity activity, final OnSoftKeyboardChangeListener listener) {
		final View decorView = activity.getWindow().getDecorView();
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			// Starts false, so a first layout with the keyboard hidden reports nothing.
			private boolean lastVisible;

			@Override
			public void onGlobalLayout() {
				Rect rect = new Rect();
				decorView.getWindowVisibleDisplayFrame(rect);
				int height = decorView.getRootView().getHeight();
				int keyboardHeight = height - rect.bottom;
				// Example: a root 1920 high with a visible bottom of 1000 gives 920, which is more
				// than 480, so the keyboard counts as shown.
				boolean visible = keyboardHeight > height / 4;
				if (visible != lastVisible) {
					lastVisible = visible;
					listener.onSoftKeyBoardChange(visible ? keyboardHeight : 0, visible);
				}
			}
		});
	}
}
