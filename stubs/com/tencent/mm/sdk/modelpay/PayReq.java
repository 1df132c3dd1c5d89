// Stand-in for the WeChat Pay SDK's PayReq (com.tencent.mm.sdk.modelpay): the server-signed
// order that IWXAPI.sendReq sends.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
