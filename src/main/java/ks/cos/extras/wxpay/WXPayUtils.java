/*
 * Builds a WeChat payment request from server-prepared values and hands it to the WeChat API, then
 * reports the outcome to the caller's handler as one of two message codes. Create it with a
 * context and a handler, then call wxpay once per payment; these two fields are its only state.
 */
package ks.cos.extras.wxpay;

import android.content.Context;
import android.os.Handler;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import ks.cos.entity.WxpayEntity;

/**
 * 微信支付：把服务端签好的预支付参数交给微信，结果发给 handler
 */
public class WXPayUtils {
	private final Context context;
	private final Handler handler;

	public WXPayUtils(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/** Sends the handler 285278465 when paid and 285278466 when not. */
	public void wxpay(WxpayEntity entity) {
		// The API object is created with the entity's app id, and the same id is copied into the
		// request's appId below.
		IWXAPI api = WXAPIFactory.createWXAPI(context, entity.getAppid());
		PayReq req = new PayReq();
		req.appId = entity.getAppid();
		req.partnerId = entity.getPartnerid();
		req.prepayId = entity.getPrepayid();
		req.packageValue = entity.getPackageValue();
		req.nonceStr = entity.getNoncestr();
		req.timeStamp = entity.getTimestamp();
		req.sign = entity.getSign();
		// errCode 0 is paid; -1 (failed) and -2 (cancelled) are not.
		handler.sendEmptyMessage(api.sendReq(req) == 0 ? 285278465 : 285278466);
	}
}
