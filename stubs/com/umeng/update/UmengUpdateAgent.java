// Stand-in for Umeng update's UmengUpdateAgent: the update service is not reachable here, so a
// check always finds no update. Like the real check it answers later (a post on the main thread),
// telling the listener set by then status 1 with no response.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static UmengUpdateListener listener;

	/** Clears the settings made before. */
	public static void setDefault() {
		listener = null;
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/** Only matters for downloading an update, which is never found. */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void update(Context context) {
		check();
	}

	public static void forceUpdate(Context context) {
		check();
	}

	public static void silentUpdate(Context context) {
		check();
	}

	/** Never reached: there is no update to show. */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}

	private static void check() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(1, null);
				}
			}
		});
	}
}
