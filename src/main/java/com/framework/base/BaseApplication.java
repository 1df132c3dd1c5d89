/*
 * Stores the application Context in a static field when the process starts, for code that has no
 * Context of its own.
 */
package com.framework.base;

import android.app.Application;
import android.content.Context;

/**
 * Application基类，保存全局Context
 */
public class BaseApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /**
     * Null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}
