/*
 * Base activity that wires an optional title bar (back image, right image or text, title text)
 * after setContentView, and adds a loading dialog, hiding of the soft keyboard on outside taps and
 * optional press-back-twice-to-exit. Each instance registers with the default EventBus in onCreate
 * and unregisters in onDestroy. A posted FinishBusEntity or FinishExceptLoginBusEntity therefore
 * finishes every live instance, and the double-back exit works by posting FinishBusEntity.
 */
package ks.cos.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.base.BaseWorkerFragmentActivity;
import com.evravia.visitor.R;

import de.greenrobot.event.EventBus;

import ks.cos.base.dialog.LoadingDialog;
import ks.cos.entity.bus.FinishBusEntity;
import ks.cos.entity.bus.FinishExceptLoginBusEntity;
import ks.cos.utils.LogUtils;
import ks.cos.utils.PreferenceUtils;

/**
 * 包含有头标题和返回与操作按钮的Activity基类
 * <p/>
 */
public class BaseNavigationFragmentActivity extends BaseWorkerFragmentActivity {

    protected ImageView ivBack;
    protected ImageView ivRight;


    protected TextView tvTitle;
    protected TextView tvRight;

    // 双击退出预用变量
    private long lastBackPressTime;
    /**
     * When true, back presses go through the exit timer instead of the normal back handling.
     */
    private boolean doubleClickExit;
    /**
     * Becomes 1 after the first back press and is never reset, so the 3000 window alone decides
     * the exit.
     */
    private int pressTime;

    /**
     * Holds only the latest dialog from showLoading; dismiss closes that one.
     */
    private LoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets EventBus deliver to the onEventMainThread methods below on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Any activity derived from this one finishes when a FinishBusEntity is posted, which closes
     * all of them at once.
     */
    public void onEventMainThread(FinishBusEntity eventPage) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 设置子标题
     */
    public void setSubTitle(String name) {
        TextView tv = (TextView) findViewById(R.id.sub_title);

        if (tv != null) {
            tv.setText(name);
            // Tapping the subtitle acts like the back button.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClick();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps EventBus from holding a destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * 内容改变时调用，即setContent方法后<br>
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Each title-bar view is optional; a layout without it leaves the field null, which is why
        // the setters below check for null.
        ivBack = (ImageView) findViewById(R.id.iv_back);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClick();
                }
            });
        }

        ivRight = (ImageView) findViewById(R.id.iv_right);
        if (ivRight != null) {
            ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightClick();
                }
            });
        }

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvRight = (TextView) findViewById(R.id.tv_right);
        if (tvRight != null) {
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightClick();
                }
            });
        }
    }

    // 后退键点击时调用
    protected void onBackClick() {
        // Default back action just finishes; subclasses override to intercept.
        finish();
    }

    // 操作键点击时调用
    protected void onRightClick() {
    }

    // 设置标题
    protected void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    // 设置后退键背景
    protected void setBackBackground(int resid) {
        if (ivBack != null) {
            ivBack.setImageResource(resid);
        }
    }

    // 设置操作键背景
    protected void setRightBackground(int resid) {
        if (ivRight != null) {
            ivRight.setImageResource(resid);
        }
    }

    /**
     * 是否双击退出程序
     */
    protected void setDoubleClickExitApp(boolean exit) {
        this.doubleClickExit = exit;
    }

    @Override
    public void onBackPressed() {
        if (doubleClickExit) {
            long time = System.currentTimeMillis();
            // Example: a press at time 0 shows the toast; a second press 2500 later posts the
            // finish event, while one 3500 later only shows the toast again and restarts the
            // window.
            if (time - lastBackPressTime < 3000 && pressTime == 1) {
                EventBus.getDefault().post(new FinishBusEntity());
            } else {
                pressTime = 1;
                lastBackPressTime = time;
                showToast("再按一次退出程序");
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 开启等待框
     */

    public void showLoading() {
        showLoading("");
    }

    public void showLoading(String msg, boolean startAnimation) {
        // A new dialog is built on each call; it can be cancelled with back but not by touching
        // outside.
        loadingDialog = new LoadingDialog(BaseNavigationFragmentActivity.this);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMsg(msg);
        loadingDialog.setStartAnimation(startAnimation);
        loadingDialog.show();
    }

    public void showLoading(String msg) {
        LogUtils.e("--->showLoading");
        loadingDialog = new LoadingDialog(BaseNavigationFragmentActivity.this);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMsg(msg);
        loadingDialog.show();
    }

    /**
     * 取消等待框
     */
    public void dismiss() {
        // Posted to the UI thread so it can be called from a background load.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    protected void startActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /**
     * 是否已经登录
     */
    protected boolean isLogin() {
        // A stored non-empty token is taken as being logged in.
        return !TextUtils.isEmpty(PreferenceUtils.getString(this, "token"));
    }

    /**
     * 显示网络异常
     */
    public void showHttpError() {
        showToast("网络连接异常，请检查网络状态");
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean res = false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            // Only a touch-down outside a focused EditText hides the keyboard; taps inside it keep
            // it open.
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }

            // 必不可少，否则所有的组件都不会有TouchEvent了
            res = super.dispatchTouchEvent(ev);
        } else {
            // Matches what Activity.dispatchTouchEvent does for non-down events: the window first,
            // then onTouchEvent.
            res = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
        }

        return res;
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        boolean startAnimation = false;
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Bounds use strict comparisons, so a touch exactly on an edge counts as outside.
            if (!(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom)) {
                // 点击在EditText之外时隐藏输入法
                startAnimation = true;
            }
        }
        return startAnimation;
    }

    /**
     * Finishes this activity when a FinishExceptLoginBusEntity is posted to the default EventBus.
     */
    public void onEventMainThread(FinishExceptLoginBusEntity eventPage) {
        finish();
    }
}
