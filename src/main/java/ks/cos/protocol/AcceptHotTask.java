/*
 * Sends a guide's acceptance of an order to the server as a POST and reports only whether the
 * reply could be parsed. request puts guideId and orderId into a parameter table and attaches it
 * to the package from getPackage. It sends that package through McHttpClient together with an
 * MCResponsePackage, then has that package fill a fresh CommonResponse. MCResponsePackage supplies
 * handleResponse, the hook that turns reply text into response state.
 */
package ks.cos.protocol;

import com.framework.base.AppException;

import java.util.Hashtable;

import ks.cos.base.BaseRequestPackage;
import ks.cos.base.BaseResponsePackage;
import ks.cos.http.HttpResponse;
import ks.cos.http.McHttpClient;
import ks.cos.http.RequestPackage;
import ks.cos.http.ResponsePackage;

import org.json.JSONException;

/**
 * 导游接单
 */
public class AcceptHotTask extends BaseTask {

    public static class CommonResponse extends HttpResponse {
        private static final long serialVersionUID = 3946402448890080750L;
    }

    /**
     * 包装类,Hook数据，塞到Response对象里面去
     */
    private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {

        @Override
        protected void handleResponse(CommonResponse response, String text) {
            try {
                // The parsed object is discarded: only whether getJsonObject throws matters, since
                // a JSONException skips setOk(true).
                getJsonObject(response, text);
                response.setOk(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 导游接单
     *
     * @param guideId 导游ID
     * @param orderId 订单ID
     * @return 响应对象
     * @throws com.framework.base.AppException
     */
    public CommonResponse request(int guideId, int orderId) throws AppException {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("guideId", guideId);
        params.put("orderId", orderId);
        BaseRequestPackage request = getPackage();
        ResponsePackage<CommonResponse> response = new MCResponsePackage();
        CommonResponse obj = new CommonResponse();
        request.setParams(params);
        McHttpClient.request(request, response);
        // Comes after McHttpClient.request, which received this same package, so obj is filled
        // only once the exchange is done.
        response.getResponseData(obj);
        return obj;
    }


    @Override
    protected String getURL() {
        return "http://www.service.example/app.php/GuideApi/order_receiving";
    }


    @Override
    protected int getHttpType() {
        // Overrides the inherited type so these parameters go out as a POST.
        return RequestPackage.TYPE_POST;
    }
}
