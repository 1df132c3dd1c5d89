/*
 * Gives each activity instance its own background looper thread and a main-thread handler.
 * Subclasses post Messages to either side and override handleBackgroundMessage or handleUiMessage
 * to process them. Both handlers are built in onCreate, so every obtain or send helper must be
 * called after super.onCreate. The thread is quit in onDestroy, and messages sent after that are
 * not delivered. The class also offers a toast that works from any thread, trimmed text reading
 * and the stored login id.
 */
package com.framework.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;
import android.widget.Toast;

import ks.cos.utils.PreferenceUtils;

/**
 * 带后台线程的Activity基类：后台Looper执行 handleBackgroundMessage，主线程执行 handleUiMessage
 */
public class BaseWorkerFragmentActivity extends FragmentActivity {

    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;
    private Handler mUiHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The thread is named after the concrete subclass, which tells the threads of different
        // screens apart.
        mBackgroundThread = new HandlerThread(getClass().getSimpleName());
        mBackgroundThread.start();
        // getLooper waits until the started thread has prepared its Looper, so this handler is
        // bound to the background thread.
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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // quit discards pending messages, delayed ones included, so queued background work is lost
        // once the activity is destroyed.
        mBackgroundThread.quit();
    }

    /**
     * 后台线程中处理消息
     */
    public void handleBackgroundMessage(Message msg) {
    }

    /**
     * 主线程中处理消息
     */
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

    protected void sendEmptyBackgroundMessageDelayed(int what, long delayMillis) {
        mBackgroundHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    protected Message obtainUiMessage() {
        return mUiHandler.obtainMessage();
    }

    protected void sendUiMessage(Message msg) {
        mUiHandler.sendMessage(msg);
    }

    protected void sendEmptyUiMessage(int what) {
        mUiHandler.sendEmptyMessage(what);
    }

    protected void sendEmptyUiMessageDelayed(int what, long delayMillis) {
        mUiHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * 任意线程都可调用
     */
    public void showToast(final String msg) {
        // Runs at once when already on the main thread; otherwise it is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseWorkerFragmentActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 控件（TextView、EditText、Button）去掉首尾空格后的文字
     */
    protected String getValue(TextView view) {
        return view.getText().toString().trim();
    }

    /**
     * 登录用户id，未登录为0
     */
    public int getUserId() {
        return PreferenceUtils.getInt(this, "id", 0);
    }
}
