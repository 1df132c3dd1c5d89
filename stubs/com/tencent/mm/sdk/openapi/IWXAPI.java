// Stand-in for the WeChat Pay SDK's IWXAPI (com.tencent.mm.sdk.openapi), a billing service. The
// real sendReq only opens WeChat and its answer reaches a WXPayEntryActivity; here sendReq returns
// that answer's errCode itself: 0 paid, -1 not paid (see WXAPIFactory).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
	int sendReq(PayReq req);
}
