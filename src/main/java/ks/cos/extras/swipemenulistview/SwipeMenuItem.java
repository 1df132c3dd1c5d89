package ks.cos.extras.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

/**
 * 侧滑菜单项：宽度和居中的图标
 */
public class SwipeMenuItem {

    private final Context context;
    int width;
    int iconSize = ViewGroup.LayoutParams.WRAP_CONTENT;
    Drawable icon;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setIcon(int resId) {
        icon = context.getResources().getDrawable(resId);
    }

    public void setIconWidthAndHeight(int size) {
        iconSize = size;
    }
}
