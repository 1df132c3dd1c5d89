package ks.cos.extras.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

public class AlipayUtils {

	/**
	 * Pays the signed order through Alipay and blocks until it answers, so call it off the main
	 * thread. Returns 1 when paid (resultStatus 9000) and 2 otherwise.
	 */
	public static int pay(Activity activity, String orderInfo) {
		String result = new PayTask(activity).pay(orderInfo, true);
		return result.contains("resultStatus={9000}") ? 1 : 2;
	}
}
