/*
 * Single-method callback that is handed a SwipeMenu through create.
 */
package ks.cos.extras.swipemenulistview;

/**
 * 菜单创建者
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
