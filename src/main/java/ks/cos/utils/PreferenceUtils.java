/*
 * Reads and writes single values in the app's default SharedPreferences. Each call fetches that
 * store again from the given Context, and each setter commits synchronously, so a value is
 * readable as soon as its setter returns.
 */
package ks.cos.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 默认SharedPreferences的读写
 */
public class PreferenceUtils {

	private static SharedPreferences sp(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/** 未保存时为 "" */
	public static String getString(Context context, String key) {
		// A key saved as "" and a key never saved both read as "", so callers cannot tell them
		// apart.
		return sp(context).getString(key, "");
	}

	public static void setString(Context context, String key, String value) {
		sp(context).edit().putString(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return sp(context).getInt(key, defValue);
	}

	public static void setInt(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return sp(context).getBoolean(key, defValue);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).commit();
	}
}
