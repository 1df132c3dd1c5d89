// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), a billing service: it charges
// nothing and answers unpaid (resultStatus 4000). Test hook: only a test's own call of
// PayTask.setPaidForTest(true) makes it answer paid (resultStatus 9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static boolean paid;

	public static void setPaidForTest(boolean paidForTest) {
		paid = paidForTest;
	}

	public PayTask(Activity activity) {
	}

	/** Blocks like the real call, so it runs off the main thread. */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={" + (paid ? "9000" : "4000") + "};memo={};result={}";
	}
}
