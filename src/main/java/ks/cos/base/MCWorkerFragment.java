/*
 * Each fragment instance owns a background looper thread and a main-thread handler, both created
 * in onCreate and torn down in onDestroy. Subclasses override handleBackgroundMessage and
 * handleUiMessage to process the messages. The fragment also registers itself with the default
 * EventBus for its whole lifetime. It keeps an application Context so that settings can still be
 * read after detachment. When the view is destroyed, a retained rootView is detached from its old
 * parent.
 */
package ks.cos.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import ks.cos.utils.PreferenceUtils;

/**
 * 带后台线程的Fragment基类：后台Looper执行 handleBackgroundMessage，主线程执行 handleUiMessage
 */
public class MCWorkerFragment extends Fragment {

    protected View rootView;

    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;
    private Handler mUiHandler;
    /** 应用的Context：Fragment离开Activity后，后台线程仍用它读取设置 */
    private Context mAppContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is non-null during onCreate, and the application Context outlives the
        // activity, which getUserId relies on.
        mAppContext = getActivity().getApplicationContext();
        mBackgroundThread = new HandlerThread(getClass().getSimpleName());
        mBackgroundThread.start();
        // Bound to the worker thread's Looper; getLooper waits until the thread has prepared it.
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleBackgroundMessage(msg);
            }
        };
        mUiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleUiMessage(msg);
            }
        };
        // 子类的 onEventMainThread 由此接收事件；没有事件方法的子类EventBus会拒绝注册
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
        }
    }

    /**
     * 子类保留 rootView 再次返回：先从support库包装它的容器中取出
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, returning the same rootView from onCreateView again fails, because a View
        // can have only one parent.
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister so the bus no longer delivers events to, or holds, this destroyed fragment.
        EventBus.getDefault().unregister(this);
        mBackgroundThread.quit();
    }

    protected void setRootView(View view) {
        this.rootView = view;
    }

    public void handleBackgroundMessage(Message msg) {
    }

    public void handleUiMessage(Message msg) {
    }

    protected Message obtainBackgroundMessage() {
        return mBackgroundHandler.obtainMessage();
    }

    protected void sendBackgroundMessage(Message msg) {
        mBackgroundHandler.sendMessage(msg);
    }

    protected void sendEmptyBackgroundMessage(int what) {
        mBackgroundHandler.sendEmptyMessage(what);
    }

    protected Message obtainUiMessage() {
        return mUiHandler.obtainMessage();
    }

    protected void sendEmptyUiMessage(int what) {
        mUiHandler.sendEmptyMessage(what);
    }

    /**
     * 在主线程执行；Fragment已离开Activity时同样可用
     */
    protected void runOnUiThread(Runnable action) {
        // Handler.post always enqueues, even on the main thread, so the action runs later.
        // Activity.runOnUiThread would instead run it at once.
        mUiHandler.post(action);
    }

    /**
     * 任意线程都可调用
     */
    public void showToast(final String msg) {
        final Activity activity = getActivity();
        // The toast is skipped without notice when the fragment is not attached.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    protected String getToken() {
        return PreferenceUtils.getString(getActivity(), "token");
    }

    /**
     * 登录用户id，未登录为0
     */
    public int getUserId() {
        // Uses mAppContext instead of getActivity, so it still works from the background thread
        // after detachment.
        return PreferenceUtils.getInt(mAppContext, "id", 0);
    }
}
