package ks.cos.utils;

import android.content.Context;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;

public class UmengUtils {

	public static void silentUpdate(Context context) {
		UmengUpdateAgent.silentUpdate(context);
	}

	/**
	 * Listener and wifi settings are applied after update is called. Since the check is
	 * asynchronous, they are taken to apply before it completes. setDefault resets earlier
	 * settings first.
	 */
	public static void update(Context context, boolean onlyWifi, UmengUpdateListener listener) {
		UmengUpdateAgent.setDefault();
		UmengUpdateAgent.update(context);
		UmengUpdateAgent.setUpdateOnlyWifi(onlyWifi);
		UmengUpdateAgent.setUpdateListener(listener);
	}

	public static void update(Context context) {
		update(context, false, null);
	}

	/**
	 * Same order as update, but the check runs even if the user chose to ignore this version.
	 */
	public static void forceUpdate(Context context, boolean onlyWifi, UmengUpdateListener listener) {
		UmengUpdateAgent.setDefault();
		UmengUpdateAgent.forceUpdate(context);
		UmengUpdateAgent.setUpdateOnlyWifi(onlyWifi);
		UmengUpdateAgent.setUpdateListener(listener);
	}

	public static void forceUpdate(Context context) {
		forceUpdate(context, false, null);
	}
}
