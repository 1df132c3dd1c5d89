/*
 * Builds small non-focusable PopupWindows and places them against an anchor view. One kind has a
 * spinner with text beside it, the other has text with an icon above it. The show methods either
 * drop the popup below the anchor or measure its content and offset it from the anchor's on-screen
 * position, so it sits flush against the chosen side. A zero resource id, color or size means keep
 * the default.
 */
package ks.cos.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PopUtils {
	public static enum Direction {
		UP, DONW, LEFT, RIGHT;
	}

	/**
	 * The spinner defaults to 40 by 40 with the stock drawable, grey text and the TextView's own
	 * text size.
	 */
	public static PopupWindow createProgressPop(Activity activity, String text) {
		return createProgressPop(activity, 0, 40, text, 0, 0);
	}

	public static PopupWindow createProgressPop(Activity activity,
			int progressIconResid, String text) {
		return createProgressPop(activity, progressIconResid, 40, text, 0, 0);
	}

	/**
	 * width sets both sides of the square spinner, and its right margin of 20 separates it from
	 * the text. The popup is created with focusable false, so it does not take key input away from
	 * the activity.
	 */
	public static PopupWindow createProgressPop(Activity activity,
			int progressIconResid, int width, String text, int textColor,
			int textSize) {
		LinearLayout container = new LinearLayout(activity);
		LayoutParams linearParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(linearParams);
		container.setGravity(Gravity.CENTER);
		ProgressBar progressbar = new ProgressBar(activity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
				width);
		progressbar.setLayoutParams(lp);
		// Changing lp after setLayoutParams still applies, since the bar keeps this same params
		// object and is laid out only after it is added below.
		lp.rightMargin = 20;
		if (progressIconResid != 0) {
			progressbar.setIndeterminate(true);
			progressbar.setIndeterminateDrawable(activity.getResources()
					.getDrawable(progressIconResid));
		}
		TextView tv = new TextView(activity);
		tv.setText(text);
		container.setOrientation(LinearLayout.HORIZONTAL);
		// Zero counts as no color given, so a color value of exactly 0 cannot be requested; it
		// falls back to grey (143, 143, 143).
		tv.setTextColor(textColor == 0 ? Color.rgb(143, 143, 143) : textColor);
		if (textSize != 0)
			tv.setTextSize(textSize);
		container.addView(progressbar);
		container.addView(tv);
		return new PopupWindow(container, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, false);
	}

	public static PopupWindow createTextWithIconPop(Activity activity,
			int iconResid, String text) {
		return createTextWithIconPop(activity, iconResid, 0, text, 0, 0);
	}

	/**
	 * The icon goes in the top compound slot, so it is drawn above the text with 20 px of padding.
	 * With iconWidth 0 the drawable keeps its intrinsic size; otherwise its bounds end at
	 * iconWidth on both axes.
	 */
	public static PopupWindow createTextWithIconPop(Activity activity,
			int iconResid, int iconWidth, String text, int textColor,
			int textSize) {
		TextView tv = new TextView(activity);
		tv.setText(text);
		if (iconResid != 0) {
			tv.setCompoundDrawablePadding(20);
			if (iconWidth != 0) {
				Drawable drawable = activity.getResources().getDrawable(
						iconResid);
				drawable.setBounds(1, 1, iconWidth, iconWidth);
				tv.setCompoundDrawables(null, drawable, null, null);
			} else {
				tv.setCompoundDrawablesWithIntrinsicBounds(0, iconResid, 0, 0);
			}
		}
		tv.setTextColor(textColor == 0 ? Color.rgb(143, 143, 143) : textColor);
		if (textSize != 0)
			tv.setTextSize(textSize);
		return new PopupWindow(tv, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, false);
	}

	public void showPopAtLocation(PopupWindow pop, View parent,
			Direction direction) {
		showPopAtLocation(pop, parent, direction, 0, 0);
	}

	/**
	 * Offsets start from the anchor's screen coordinates. LEFT subtracts the measured popup width
	 * so the popup's right edge meets the anchor's left edge, RIGHT adds the anchor width, and UP
	 * subtracts the popup height. For example, an anchor at (100, 500) with an 80 px tall popup
	 * shown UP lands at y 420, before adding y.
	 */
	public void showPopAtLocation(PopupWindow pop, View parent,
			Direction direction, int x, int y) {
		// DONW is placed by showAsDropDown under the anchor, with x and y as the drop-down
		// offsets, and returns early.
		if (direction == Direction.DONW) {
			pop.showAsDropDown(parent, x, y);
			return;
		}
		int[] viewLocation = new int[] { getViewLocationX(parent),
				getViewLocationY(parent) };
		// Measuring with UNSPECIFIED specs gives the content's natural size even though it has not
		// been laid out inside the popup yet.
		int marginHeight = getMeasureHeight(pop.getContentView());
		int marginWidth = getMeasureWidth(pop.getContentView());
		int xoffset = viewLocation[0];
		int yoffset = viewLocation[1];
		switch (direction) {
		case LEFT:
			xoffset -= marginWidth;
			break;
		case RIGHT:
			xoffset += parent.getWidth();
			break;
		case UP:
			yoffset -= marginHeight;
			break;
		case DONW:
			yoffset += parent.getHeight();
			break;
		}
		pop.showAtLocation(parent, Gravity.NO_GRAVITY, xoffset + x, yoffset + y);
	}

	public static int getViewLocationX(View view) {
		int[] locations = new int[2];
		view.getLocationOnScreen(locations);
		return locations[0];
	}

	public static int getViewLocationY(View view) {
		int[] locations = new int[2];
		view.getLocationOnScreen(locations);
		return locations[1];
	}

	/**
	 * Each call runs a full measure pass, so calling both getMeasureHeight and getMeasureWidth
	 * measures the view twice.
	 */
	public static int getMeasureHeight(View view) {
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		return view.getMeasuredHeight();
	}

	public static int getMeasureWidth(View view) {
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		return view.getMeasuredWidth();
	}
}
