/*
 * Lays out children in wrapping rows. onMeasure measures every child and runs flow without placing
 * to find the total size. onLayout runs the same flow with the final width and places each child.
 * Children need MarginLayoutParams, which the generate and check overrides enforce.
 */
package ks.cos.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子View从左到右排列，一行放不下时换到下一行
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            // Children are measured against the full spec with no width used, so a single child
            // may be as wide as the parent.
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        int pw = getPaddingLeft() + getPaddingRight(), ph = getPaddingTop() + getPaddingBottom();
        // With no width limit, every child fits on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - pw;
        int[] size = flow(maxWidth, false);
        // resolveSize applies EXACTLY and AT_MOST limits; for example, AT_MOST 300 with a wanted
        // width of 350 gives 300.
        setMeasuredDimension(resolveSize(size[0] + pw, widthMeasureSpec),
                resolveSize(size[1] + ph, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // r - l is the final width, which can differ from the measured spec, so rows may break
        // differently than during measure.
        flow(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /** 按行排列子View，place 为 true 时摆放；返回占用的宽和高 */
    private int[] flow(int maxWidth, boolean place) {
        int x = 0, y = 0, rowHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children take no space and start no row; INVISIBLE ones still take space.
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The x > 0 check puts a child wider than maxWidth on a row of its own rather than
            // leaving an empty row before it. With maxWidth 300 and children 200 and 150 wide, the
            // second child starts a new row at y equal to the first child's height.
            if (x > 0 && x + cw > maxWidth) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            if (place) {
                // Margins sit inside the slot: the child is placed leftMargin and topMargin in
                // from the slot's corner.
                int left = getPaddingLeft() + x + lp.leftMargin, top = getPaddingTop() + y + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            x += cw;
            rowHeight = Math.max(rowHeight, ch);
            width = Math.max(width, x);
        }
        // The height is the finished rows plus the last row; with no visible children the result
        // is {0, 0}.
        return new int[]{width, y + rowHeight};
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Rejecting other params makes ViewGroup convert them through
        // generateLayoutParams(LayoutParams), so the cast in flow holds.
        return p instanceof MarginLayoutParams;
    }
}
