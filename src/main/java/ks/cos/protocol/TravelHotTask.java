/*
 * Fetches one order's details by id with a GET request and maps the reply's data value into a
 * XunjiaDeitailEntity. request sends orderId through McHttpClient with an MCResponsePackage and
 * reads the outcome into a new CommonResponse via getResponseData. handleResponse maps data
 * directly, without checking haveData first.
 */
package ks.cos.protocol;

import com.framework.base.AppException;
import com.google.gson.Gson;

import java.util.Hashtable;

import ks.cos.base.BaseRequestPackage;
import ks.cos.base.BaseResponsePackage;
import ks.cos.entity.XunjiaDeitailEntity;
import ks.cos.http.HttpResponse;
import ks.cos.http.McHttpClient;
import ks.cos.http.RequestPackage;
import ks.cos.http.ResponsePackage;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelHotTask extends BaseTask {

    public static class CommonResponse extends HttpResponse {
        private static final long serialVersionUID = 3946402448890080750L;
        /**
         * Starts null and is set only when the reply contains a data key that Gson can map.
         */
        public XunjiaDeitailEntity entity ;
    }

    @Override
    protected int getHttpType() {
        return RequestPackage.TYPE_GET;
    }

    @Override
    protected String getURL() {
        return "http://www.travelapp.example/app.php/CustomerApi/hotorderinfo";
    }

    public CommonResponse request(String Id) throws AppException {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        // The Id argument is sent under the name orderId; a null Id makes Hashtable.put throw
        // NullPointerException.
        params.put("orderId", Id);
        BaseRequestPackage pack = getPackage();
        ResponsePackage response = new MCResponsePackage();
        CommonResponse result = new CommonResponse();
        pack.setParams(params);
        McHttpClient.request(pack, response);
        response.getResponseData(result);
        return result;
    }

    private class MCResponsePackage extends
            BaseResponsePackage<CommonResponse> {

        @Override
        protected void handleResponse(CommonResponse response, String content) {
            try {
                JSONObject jb = getJsonObject(response, content);

                // jb.get throws JSONException when data is absent, so entity stays null and setOk
                // is skipped. Otherwise the value's JSON text goes straight to Gson.
                response.entity = new Gson().fromJson(jb.get("data").toString(), XunjiaDeitailEntity.class);

                response.setOk(true);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
