/*
 * Gates error logging behind a static flag that starts on; the one-argument form uses a fixed tag.
 */
package ks.cos.utils;

import android.util.Log;

/**
 * 调试日志，debug(false) 后不再输出
 */
public class LogUtils {

	private static final String TAG = "LogUtils";
	private static boolean debug = true;

	public static void debug(boolean isDebug) {
		debug = isDebug;
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (debug) {
			Log.e(tag, msg);
		}
	}
}
