/*
 * Shows a bottom view while an EditText has focus, and hides it, clearing that field's focus, when
 * the soft keyboard closes. Focus changes update the view at once. Keyboard changes are debounced
 * through a Timer, so only the state after a 300 ms quiet period is applied. Every view change is
 * posted to the UI thread, since the timer fires on its own thread.
 */
package ks.cos.utils;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

public class SoftKeyManager {

	private boolean isSoftKeyboardVisible = false;


	private long lastSoftKeyboardChangeTime = 0;

	private final int DELAY = 300;

	private Timer timer = new Timer();

	private View bottomView;

	private TimerTask timerTask;

	private Activity activity;

	private EditText lastFocusEdit;


	public SoftKeyManager() {

	}

	/**
	 * Must be called before any focus or keyboard event, because setShow uses the activity and
	 * bottomView stored here. lastFocusEdit records which field to clear when the keyboard hides.
	 */
	public void addEidtView(Activity activity, View bottomView,
			final EditText... editViews) {
		this.bottomView = bottomView;
		this.activity = activity;
		if (editViews == null || editViews.length <= 0) {
			return;
		}
		for (int i = 0; i < editViews.length; i++) {
			final EditText text = editViews[i];
			text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					setShow(hasFocus);
					if (hasFocus) {
						lastFocusEdit = text;
					}
				}
			});
		}
		SoftKeyboardUtils.observeSoftKeyboard(activity,
				new SoftKeyboardUtils.OnSoftKeyboardChangeListener() {
					@Override
					public void onSoftKeyBoardChange(int softKeybardHeight,
							boolean visible) {
						isSoftKeyboardVisible = visible;
						// A change within DELAY of the previous one cancels the pending task, so a
						// rapid hide-then-show pair applies only the final visibility.
						if (System.currentTimeMillis()
								- lastSoftKeyboardChangeTime <= DELAY) {
							timerTask.cancel();
						}
						// the task runs once after DELAY and then leaves the timer's queue, so the
						// timer holds nothing of the screen once it is gone
						timer.schedule(buildTask(), DELAY);
						lastSoftKeyboardChangeTime = System.currentTimeMillis();
					}
				});
	}

	private void setShow(final boolean visible) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (visible) {
					bottomView.setVisibility(View.VISIBLE);
				} else {
					bottomView.setVisibility(View.GONE);
					if (lastFocusEdit != null) {
						lastFocusEdit.clearFocus();
					}
				}
			}
		});
	}

	public TimerTask buildTask() {
		timerTask = new TimerTask() {
			@Override
			public void run() {
				setShow(isSoftKeyboardVisible);
			}
		};
		return timerTask;
	}

}
