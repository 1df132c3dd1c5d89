/*
 * Sends an order ID and a guide ID to the server to confirm a guide for an inquiry order, and
 * reports only whether the reply could be parsed. request fills a parameter table and sends it
 * through McHttpClient with MCResponsePackage. That package then fills a new CommonResponse, which
 * carries no extra fields. The HTTP method comes from BaseTask's getHttpType, which this class
 * does not override.
 */
package ks.cos.protocol;

import com.framework.base.AppException;

import java.util.Hashtable;

import ks.cos.base.BaseRequestPackage;
import ks.cos.base.BaseResponsePackage;
import ks.cos.http.HttpResponse;
import ks.cos.http.McHttpClient;
import ks.cos.http.ResponsePackage;

import org.json.JSONException;

/**
 * 询价订单确认导游
 */
public class AskOrderComfirmGuiderTask extends BaseTask {

    // 响应
    public static class CommonResponse extends HttpResponse {
        private static final long serialVersionUID = 3946402448890080750L;

    }

    /**
     * 包装类
     */
    private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {

        @Override
        protected void handleResponse(CommonResponse response, String text) {

			try {
				// The parsed result is unused; a JSONException skips setOk(true), so the ok flag
				// alone signals a parsable reply.
				getJsonObject(response, text);
 				response.setOk(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
    }

    /**
     * 发起请求
     * @param orderId 订单ID
     * @param guideId 导游ID
     * @return 响应对象
     * @throws AppException
     */
    public CommonResponse request(String orderId, String guideId) throws AppException {

        Hashtable<String, Object> params = new Hashtable<String, Object>();

        // Both IDs are strings here and must be non-null, because Hashtable.put rejects null
        // values.
        params.put("orderId", orderId);
        params.put("guideId", guideId);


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
        return "http://www.service.example/app.php/CustomerApi/confirmorder";
    }

}
