package ks.cos.extras.pulltorefresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的列表容器：在列表顶部下拉露出头部、在末尾上拉露出底部，
 * 拉过头部高度后松手即回调刷新，直到 onRefreshComplete。
 * ListView 的头部和底部放在列表里（占第 0 位和最后一位），其他列表放在列表上下方。
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean start() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean end() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends AbsListView> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshable;
    private final FrameLayout wrapper;
    private final LoadingLayout header, footer;
    private final int slop, full;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private float downX, downY;
    /** 正在拉动或刷新的头部/底部 */
    private LoadingLayout pulling;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        full = (int) (60 * getResources().getDisplayMetrics().density);
        header = new LoadingLayout(context, "下拉刷新", "释放立即刷新", "正在刷新...");
        footer = new LoadingLayout(context, "上拉加载更多", "释放开始加载", "加载中...");
        refreshable = createRefreshableView(context, attrs);
        refreshable.setId(android.R.id.list);
        wrapper = new FrameLayout(context);
        wrapper.addView(refreshable, new FrameLayout.LayoutParams(-1, -1));
        if (refreshable instanceof ListView) {
            ((ListView) refreshable).addHeaderView(header, null, false);
            ((ListView) refreshable).addFooterView(footer, null, false);
            addView(wrapper, new LayoutParams(-1, -1));
        } else {
            addView(header, new LayoutParams(-1, -2));
            addView(wrapper, new LayoutParams(-1, 0, 1));
            addView(footer, new LayoutParams(-1, -2));
        }
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshable;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        refreshable.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        refreshable.setOnItemClickListener(l);
    }

    /** 列表为空时显示的View，放在列表的位置上 */
    public void setEmptyView(View view) {
        if (view.getParent() == null) {
            wrapper.addView(view, new FrameLayout.LayoutParams(-1, -1));
        }
        refreshable.setEmptyView(view);
    }

    public LoadingLayoutProxy getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return new LoadingLayoutProxy(includeStart ? header : null, includeEnd ? footer : null);
    }

    /** 刷新结束，收起头部/底部 */
    public void onRefreshComplete() {
        refreshing = false;
        if (pulling != null) {
            pulling.setState(0);
            setPullHeight(0);
            pulling = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            pulling = null;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && pulling == null) {
            float dy = ev.getY() - downY;
            if (Math.abs(dy) > slop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                if (dy > 0 && mode.start() && isFirstItemVisible()) {
                    pulling = header;
                } else if (dy < 0 && mode.end() && isLastItemVisible()) {
                    pulling = footer;
                }
            }
        }
        return pulling != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pulling == null || refreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                int h = (int) Math.max(0, (pulling == header ? dy : -dy) / 2);
                pulling.setState(h >= full ? 1 : 0);
                setPullHeight(h);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (ev.getAction() == MotionEvent.ACTION_UP && pulling.state == 1) {
                    refreshing = true;
                    pulling.setState(2);
                    setPullHeight(full);
                    if (listener != null) {
                        if (pulling == header) {
                            listener.onPullDownToRefresh(this);
                        } else {
                            listener.onPullUpToRefresh(this);
                        }
                    }
                } else {
                    onRefreshComplete();
                }
                break;
        }
        return true;
    }

    private void setPullHeight(int h) {
        pulling.height = h;
        pulling.requestLayout();
        // 列表内的底部变高时，滚到底让它露出来
        if (pulling == footer && footer.getParent() == refreshable) {
            refreshable.setSelection(refreshable.getCount() - 1);
        }
    }

    private boolean isFirstItemVisible() {
        View first = refreshable.getChildAt(0);
        return first == null || refreshable.getFirstVisiblePosition() == 0
                && first.getTop() >= refreshable.getPaddingTop();
    }

    private boolean isLastItemVisible() {
        View last = refreshable.getChildAt(refreshable.getChildCount() - 1);
        return last == null || refreshable.getLastVisiblePosition() == refreshable.getCount() - 1
                && last.getBottom() <= refreshable.getHeight() - refreshable.getPaddingBottom();
    }

    /** 头部/底部：图标和文字，高度随拉动距离变化 */
    static class LoadingLayout extends LinearLayout {
        final ImageView image;
        final TextView text;
        /** 拉动中、可松手、刷新中 三种状态的文字 */
        final CharSequence[] labels;
        int state, height;

        LoadingLayout(Context context, CharSequence... labels) {
            super(context);
            this.labels = labels;
            setGravity(Gravity.CENTER);
            image = new ImageView(context);
            text = new TextView(context);
            addView(image);
            addView(text);
            setState(0);
        }

        void setState(int state) {
            this.state = state;
            text.setText(labels[state]);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    /** 同时设置所选头部/底部的文字和图标 */
    public static class LoadingLayoutProxy {
        private final LoadingLayout[] layouts;

        LoadingLayoutProxy(LoadingLayout... layouts) {
            this.layouts = layouts;
        }

        private void setLabel(int state, CharSequence label) {
            for (LoadingLayout l : layouts) {
                if (l != null) {
                    l.labels[state] = label;
                    l.setState(l.state);
                }
            }
        }

        public void setPullLabel(CharSequence label) {
            setLabel(0, label);
        }

        public void setReleaseLabel(CharSequence label) {
            setLabel(1, label);
        }

        public void setRefreshingLabel(CharSequence label) {
            setLabel(2, label);
        }

        public void setLoadingDrawable(Drawable drawable) {
            for (LoadingLayout l : layouts) {
                if (l != null) {
                    l.image.setImageDrawable(drawable);
                }
            }
        }
    }
}
