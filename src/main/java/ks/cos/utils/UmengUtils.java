/*
 * Wraps the Umeng update agent. silentUpdate, update and forceUpdate each pass straight through to
 * the agent. The configurable variants first reset the agent's settings, then apply the wifi-only
 * flag and the listener.
 */
package ks.cos.utils;

import android.content.Context;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;

public class UmengUtils {

	public static void silentUpdate(Context context) {
		UmengUpdateAgent.silentUpdate(context);
	}

	/**
	 * Listener and wifi settings are applied before update is called, so the check uses them.
	 * setDefault resets earlier settings first.
	 */
	public static void update(Context context, boolean onlyWifi, UmengUpdateListener listener) {
		UmengUpdateAgent.setDefault();
		UmengUpdateAgent.setUpdateOnlyWifi(onlyWifi);
		UmengUpdateAgent.setUpdateListener(listener);
		UmengUpdateAgent.update(context);
	}

	public static void update(Context context) {
		update(context, false, null);
	}

	/**
	 * Uses the same configuration order as update, then calls forceUpdate. The short overload
	 * checks on any network and sets no listener.
	 */
	public static void forceUpdate(Context context, boolean onlyWifi, UmengUpdateListener listener) {
		UmengUpdateAgent.setDefault();
		UmengUpdateAgent.setUpdateOnlyWifi(onlyWifi);
		UmengUpdateAgent.setUpdateListener(listener);
		UmengUpdateAgent.forceUpdate(context);
	}

	public static void forceUpdate(Context context) {
		forceUpdate(context, false, null);
	}
}
