// Stand-in for the WeChat Pay SDK's WXAPIFactory (com.tencent.mm.sdk.openapi): its IWXAPI charges
// nothing and answers unpaid (errCode -1). Test hook: only a test's own call of
// WXAPIFactory.setPaidForTest(true) makes it answer paid (errCode 0).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	private static boolean paid;

	public static void setPaidForTest(boolean paidForTest) {
		paid = paidForTest;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public int sendReq(PayReq req) {
				return paid ? 0 : -1;
			}
		};
	}
}
