/*
 * Asks the server to prepare a payment for an order and returns the reply's data as one
 * key=value&key=value string. request tags the trade number with a suffix chosen by type. It sends
 * the parameters through McHttpClient using MCResponsePackage and lets that package fill a new
 * CommonResponse. handleResponse reads "data" without a haveData check. A reply lacking it throws
 * JSONException, which leaves result null and skips setOk(true).
 */
package ks.cos.protocol;

import com.framework.base.AppException;

import java.util.Hashtable;
import java.util.Iterator;

import ks.cos.base.BaseRequestPackage;
import ks.cos.base.BaseResponsePackage;
import ks.cos.http.HttpResponse;
import ks.cos.http.McHttpClient;
import ks.cos.http.ResponsePackage;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayTask extends BaseTask {

    public static class CommonResponse extends HttpResponse {
        private static final long serialVersionUID = 3946402448890080750L;
        /**
         * Null until handleResponse succeeds; an empty string when data has no keys.
         */
        public String result;
    }


    /**
     * 包装类,Hook数据，塞到Response对象里面去
     */
    private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {

        @Override
        protected void handleResponse(CommonResponse response, String text) {

            try {
                JSONObject data = getJsonObject(response, text).getJSONObject("data");
                StringBuffer sb = new StringBuffer();

                // 将data中的键值对拼成 key=value&key=value 形式
                Iterator<String> keyIter = data.keys();
                while (keyIter.hasNext()) {
                    // Adds the separator before every pair but the first, so {a:1, b:x} gives
                    // a=1&b=x, with pairs in the order keys() yields them.
                    if (sb.length() != 0) {
                        sb.append("&");
                    }

                    String key = keyIter.next();

                    sb.append(key + "=" + data.get(key).toString());
                }

                response.result = sb.toString();
 				response.setOk(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
    }


    public CommonResponse request(String out_trade_no, String totalAmount, int type) throws AppException {

        Hashtable<String, Object> params = new Hashtable<String, Object>();

        // totalAmount must be non-null, because Hashtable.put rejects null values.
        params.put("totalAmount", totalAmount);
        // type 1 appends -D and any other value appends -Y: trade number 1001 with type 1 sends
        // out_trade_no 1001-D and body 订单：1001-D.
        if (type == 1) {
            params.put("out_trade_no", out_trade_no + "-D");
            params.put("body", "订单：" + out_trade_no + "-D");
        } else {
            params.put("out_trade_no", out_trade_no + "-Y");
            params.put("body", "订单：" + out_trade_no + "-Y");
        }

        BaseRequestPackage request = getPackage();
        ResponsePackage<CommonResponse> response = new MCResponsePackage();
        CommonResponse obj = new CommonResponse();
        request.setParams(params);
        McHttpClient.request(request, response);
        response.getResponseData(obj);
        return obj;
    }


    @Override
    protected String getURL() {
        return "http://www.service.example/app.php/alipay/api";
    }
}
