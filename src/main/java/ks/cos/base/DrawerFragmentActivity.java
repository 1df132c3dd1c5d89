/*
 * Activity base with a side drawer. onCreate inflates getLayoutId, finds the DrawerLayout by
 * getDrawViewId and takes its second child as the drawer panel. It then sets a translucent scrim
 * and forwards open and close events to overridable hooks. toggleMenu and isMenuOpen act on that
 * panel, and locked and unlocked switch swiping off and on.
 */
package ks.cos.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * 需要侧边抽屉
 */
public abstract class DrawerFragmentActivity extends BaseNavigationFragmentActivity {

    protected DrawerLayout mDrawerLayout;

    protected View mDrawerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mDrawerLayout = (DrawerLayout) findViewById(getDrawViewId());
        // Index 1 assumes the content is child 0 and the drawer is child 1; openDrawer and
        // closeDrawer need this view to be a drawer with layout gravity.
        mDrawerView = mDrawerLayout.getChildAt(1);

        // parseColor reads the eight hex digits as alpha followed by red, green and blue, so the
        // first pair sets how translucent the scrim is.
        setOpenBackgroundShadowAlpha(Color.parseColor("#66666666"));
        // Only open and close events are forwarded; sliding and state changes keep the
        // SimpleDrawerListener defaults.
        mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                DrawerFragmentActivity.this.onDrawerOpened();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                DrawerFragmentActivity.this.onDrawerClosed();
            }
        });
    }


    /**
     * 禁止滑动
     */
    protected void locked() {
        // Closes the drawer if it is open and ignores user swipes until unlocked is called.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * 释放滑动控制
     */
    protected void unlocked() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * 设置打开时，背景的阴影颜色，0全透明
     */
    protected void setOpenBackgroundShadowAlpha(int color) {
        // The whole ARGB value is passed to the scrim, so its alpha sets how strong the shadow is.
        mDrawerLayout.setScrimColor(color);
    }

    /**
     * 需要获取到滑动listener的对象，复写该方法
     */
    protected void onDrawerClosed() {
    }

    /**
     * 需要获取到滑动listener的对象，复写该方法
     */
    protected void onDrawerOpened() {

    }

    /**
     * 切换状态
     */
    public void toggleMenu() {
        // Acts on the panel taken in onCreate, opening or closing it with animation.
        if (mDrawerLayout.isDrawerOpen(mDrawerView)) {
            mDrawerLayout.closeDrawer(mDrawerView);
        } else {
            mDrawerLayout.openDrawer(mDrawerView);
        }
    }

    /**
     * 是否打开
     */
    public boolean isMenuOpen() {
        return mDrawerLayout.isDrawerOpen(mDrawerView);
    }

    protected abstract int getLayoutId();

    protected abstract int getDrawViewId();

}
