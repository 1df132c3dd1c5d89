/*
 * Declares the operations a swipe item manager offers: opening and closing rows by position or
 * layout, querying which are open, and getting or setting whether it works in Single or Multiple
 * mode.
 */
package ks.cos.extras.swipe.interfaces;

import java.util.List;

import ks.cos.extras.swipe.SwipeLayout;
import ks.cos.extras.swipe.util.Attributes;

/**
 * Swipe条目管理器接口
 */
public interface SwipeItemMangerInterface {

    void openItem(int position);

    void closeItem(int position);

    void closeAllExcept(SwipeLayout layout);

    void closeAllItems();

    List<Integer> getOpenItems();

    List<SwipeLayout> getOpenLayouts();

    void removeShownLayouts(SwipeLayout layout);

    boolean isOpen(int position);

    Attributes.Mode getMode();

    void setMode(Attributes.Mode mode);
}
