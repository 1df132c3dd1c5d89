/*
 * Loads the detail of one attraction by attractId and returns it as an AttractionsDetailEntity.
 * request sends the ID through McHttpClient with MCResponsePackage, which fills a new
 * CommonResponse. The HTTP method is BaseTask's default from getHttpType. handleResponse descends
 * from the reply to "data" and then to "attrinfo", and maps that object with Gson.
 */
package ks.cos.protocol;

import com.framework.base.AppException;
import com.google.gson.Gson;

import java.util.Hashtable;

import ks.cos.base.BaseRequestPackage;
import ks.cos.base.BaseResponsePackage;
import ks.cos.entity.AttractionsDetailEntity;
import ks.cos.http.HttpResponse;
import ks.cos.http.McHttpClient;
import ks.cos.http.ResponsePackage;

import org.json.JSONException;
import org.json.JSONObject;

public class AttractionsDetailTask extends BaseTask {

    public static class CommonResponse extends HttpResponse {
        private static final long serialVersionUID = 3946402448890080750L;

        /**
         * Pre-filled with an empty entity, so it is non-null when the reply lacks data or fails to
         * parse.
         */
        public AttractionsDetailEntity attractionsDetailEntity = new AttractionsDetailEntity();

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
                    if (data != null) {
                        // In org.json, a missing or non-object attrinfo throws JSONException,
                        // which skips setOk(true) and leaves the empty entity in place.
                        JSONObject attrinfo = data.getJSONObject("attrinfo");
                        if (attrinfo != null) {
                            response.attractionsDetailEntity = new Gson().fromJson(attrinfo.toString(),
                                    AttractionsDetailEntity.class);
                        }
                    }
                }

                response.setOk(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public CommonResponse request(String attractId) throws AppException {

        Hashtable<String, Object> params = new Hashtable<String, Object>();
        // attractId must be non-null, because Hashtable.put rejects null values.
        params.put("attractId", attractId);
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
        return "http://www.service.example/app.php/GuideApi/attractinfo";
    }
}
