/*
 * Fetches one page of a customer's inquiry orders with a GET and returns them as AskOrderEntity
 * objects. request sends cusId and the page number, named "p", through McHttpClient with
 * MCResponsePackage, which fills a new CommonResponse. handleResponse walks the "inquirys" array
 * under "data" and converts each element with Gson.
 */
package ks.cos.protocol;

import com.framework.base.AppException;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Hashtable;

import ks.cos.base.BaseRequestPackage;
import ks.cos.base.BaseResponsePackage;
import ks.cos.entity.AskOrderEntity;
import ks.cos.http.HttpResponse;
import ks.cos.http.McHttpClient;
import ks.cos.http.RequestPackage;
import ks.cos.http.ResponsePackage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AskOrderListTask extends BaseTask {

    public static class CommonResponse extends HttpResponse {
        private static final long serialVersionUID = 3946402448890080750L;

        /**
         * Starts empty and is only appended to, so it stays empty when haveData rejects the reply
         * or the array has no elements.
         */
        public ArrayList<AskOrderEntity> askOrderEntities = new ArrayList<>();

    }


    /**
     * 包装类,Hook数据，塞到Response对象里面去
     */
    private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {

        @Override
        protected void handleResponse(CommonResponse response, String text) {
            try {
                JSONObject ret = getJsonObject(response, text);
                if (haveData(ret)) {
                    JSONObject data = ret.getJSONObject("data");
                    // In org.json, getJSONArray throws JSONException if "inquirys" is absent or
                    // not an array, and that skips setOk(true).
                    JSONArray array = data.getJSONArray("inquirys");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            // Each element is serialized back to JSON text and mapped with a fresh
                            // Gson, appending in array order.
                            response.askOrderEntities.add(new Gson().fromJson(
                                    array.get(i).toString(), AskOrderEntity.class));
                        }
                    }
                }

                response.setOk(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public CommonResponse request(int cusId, int page) throws AppException {

        Hashtable<String, Object> params = new Hashtable<>();

        params.put("p", page);
        params.put("cusId", cusId);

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
        return "http://www.service.example/app.php/CustomerApi/inquirylist";
    }


    @Override
    protected int getHttpType() {
        // Overrides the inherited type so this list is requested with GET.
        return RequestPackage.TYPE_GET;
    }
}
