/*
 * Shows short toasts from any thread by posting them to a Handler on the main looper. init must
 * run first, since show uses the static handler and context that it sets.
 */
package ks.cos.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 全局Toast，任意线程都可调用
 */
public class ToastUtils {

	private static Context context;
	private static Handler handler;

	public static void init(Context ctx) {
		context = ctx;
		handler = new Handler(Looper.getMainLooper());
	}

	public static void show(final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
