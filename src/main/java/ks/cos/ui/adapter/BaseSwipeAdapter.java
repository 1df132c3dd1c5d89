/*
 * A list adapter that keeps swipe-open state by list position rather than by view, so recycled
 * rows reopen or close correctly as they scroll. Subclasses supply generateView for new rows and
 * fillValues for binding. getView reuses or creates the row, maps its SwipeLayout to the current
 * position and applies the stored open state. The shared listener updates openItems when the user
 * swipes, and openItem and closeItem update both the set and any visible layout at that position.
 */
package ks.cos.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ks.cos.base.BaseListAdapter;
import ks.cos.extras.swipe.SwipeLayout;
import ks.cos.extras.swipe.interfaces.SwipeAdapterInterface;
import ks.cos.extras.swipe.interfaces.SwipeItemMangerInterface;
import ks.cos.extras.swipe.util.Attributes;

/**
 * 条目带 SwipeLayout 的列表适配器：generateView 创建条目，fillValues 每次绑定数据；
 * 记住哪些位置是打开的，Single 模式下同时只开一个。
 */
public abstract class BaseSwipeAdapter<T> extends BaseListAdapter<T> implements
        SwipeItemMangerInterface, SwipeAdapterInterface {

    /**
     * Defaults to Single; changing the mode through setMode also forgets every open position.
     */
    private Attributes.Mode mode = Attributes.Mode.Single;
    private final Set<Integer> openItems = new HashSet<Integer>();
    /** 显示中的 SwipeLayout 和它当前的位置 */
    private final Map<SwipeLayout, Integer> shownLayouts = new HashMap<SwipeLayout, Integer>();

    /**
     * One listener is shared by all rows; it finds each row's position in shownLayouts, which
     * getView fills.
     */
    private final SwipeLayout.SwipeListener swipeListener = new SwipeLayout.SwipeListener() {
        @Override
        public void onOpen(SwipeLayout layout) {
            if (mode == Attributes.Mode.Single) {
                // In Single mode, opening a row closes every other visible row, and clear also
                // drops open positions whose rows are off screen and got no onClose.
                closeAllExcept(layout);
                openItems.clear();
            }
            openItems.add(shownLayouts.get(layout));
        }

        @Override
        public void onClose(SwipeLayout layout) {
            openItems.remove(shownLayouts.get(layout));
        }
    };

    public BaseSwipeAdapter(Context context) {
        super(context);
    }

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused convertView must have come from generateView, since the SwipeLayout is looked
        // up inside it.
        View v = convertView == null ? generateView(position, parent) : convertView;
        SwipeLayout layout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
        // A recycled layout is re-keyed to its new position, because put replaces the old value;
        // the same layout object never appears twice in the map.
        shownLayouts.put(layout, position);
        layout.setSwipeListener(swipeListener);
        // Open state is reapplied on every bind because a recycled layout may still show the
        // previous row's state.
        if (openItems.contains(position)) {
            layout.open();
        } else {
            layout.close();
        }
        fillValues(position, v);
        return v;
    }

    @Override
    public void notifyDatasetChanged() {
        // Forwards the interface's spelling of the method to notifyDataSetChanged.
        notifyDataSetChanged();
    }

    @Override
    public void openItem(int position) {
        if (mode == Attributes.Mode.Single) {
            // closeAllItems also clears openItems, so in Single mode only this position remains
            // after the add.
            closeAllItems();
        }
        openItems.add(position);
        for (Map.Entry<SwipeLayout, Integer> e : shownLayouts.entrySet()) {
            // The Integer value is unboxed and compared by value; a position not on screen is only
            // stored, and it opens when it is next bound in getView.
            if (e.getValue() == position) {
                e.getKey().open();
            }
        }
    }

    @Override
    public void closeItem(int position) {
        openItems.remove(position);
        for (Map.Entry<SwipeLayout, Integer> e : shownLayouts.entrySet()) {
            if (e.getValue() == position) {
                e.getKey().close();
            }
        }
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout s : shownLayouts.keySet()) {
            if (s != layout) {
                s.close();
            }
        }
    }

    @Override
    public void closeAllItems() {
        openItems.clear();
        // Passing null closes every visible layout, since no layout equals null.
        closeAllExcept(null);
    }

    @Override
    public List<Integer> getOpenItems() {
        // Returns a copy, so callers cannot change the stored set; the order is HashSet order, not
        // list order.
        return new ArrayList<Integer>(openItems);
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        // Unlike getOpenItems, this asks each visible layout directly, so open positions whose
        // rows are off screen are not included.
        List<SwipeLayout> list = new ArrayList<SwipeLayout>();
        for (SwipeLayout s : shownLayouts.keySet()) {
            if (s.isOpen()) {
                list.add(s);
            }
        }
        return list;
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        // Once removed, the layout is skipped by closeAllExcept and getOpenLayouts, and the
        // listener's position lookup for it returns null.
        shownLayouts.remove(layout);
    }

    @Override
    public boolean isOpen(int position) {
        return openItems.contains(position);
    }

    @Override
    public Attributes.Mode getMode() {
        return mode;
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
        openItems.clear();
    }
}
