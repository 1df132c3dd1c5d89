package ks.cos.extras.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 侧滑条目：第一个子View是底层（靠右摆放的按钮），最后一个子View是表层；
 * 表层左滑露出底层，超过一半松手即打开，否则合上。
 */
public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final int slop;
    private SwipeListener listener;
    private float downX, downY;
    private boolean dragging, open;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListener(SwipeListener listener) {
        this.listener = listener;
    }

    public boolean isOpen() {
        return open;
    }

    public void open() {
        setOpen(true);
    }

    public void close() {
        setOpen(false);
    }

    private View bottom() {
        return getChildAt(0);
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }

    private void setOpen(boolean open) {
        boolean changed = this.open != open;
        this.open = open;
        surface().setTranslationX(open ? -bottom().getWidth() : 0);
        if (changed && listener != null) {
            if (open) {
                listener.onOpen(this);
            } else {
                listener.onClose(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View b = bottom();
        b.layout(getWidth() - b.getMeasuredWidth(), 0, getWidth(), getHeight());
        surface().setTranslationX(open ? -b.getWidth() : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            startDrag(ev);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (startDrag(ev)) {
                    int w = bottom().getWidth();
                    float x = (open ? -w : 0) + ev.getX() - downX;
                    surface().setTranslationX(Math.max(-w, Math.min(0, x)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    setOpen(surface().getTranslationX() < -bottom().getWidth() / 2f);
                }
                break;
        }
        return true;
    }

    /** 横向移动超过 slop 时开始拖动，并不让父View拦截 */
    private boolean startDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (!dragging && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }
}
