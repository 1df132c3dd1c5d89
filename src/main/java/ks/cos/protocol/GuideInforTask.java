/*
 * Loads a guide's profile page by page with a GET request. request sends the guide id and page
 * number through the base task's package and McHttpClient, and the private response package
 * converts the reply's "data" value into a GuideInfoEntity on the returned CommonResponse. getURL
 * and getHttpType give the endpoint and method.
 */
package ks.cos.protocol;

import com.framework.base.AppException;
import com.google.gson.Gson;

import java.util.Hashtable;

import ks.cos.base.BaseRequestPackage;
import ks.cos.base.BaseResponsePackage;
import ks.cos.entity.GuideInfoEntity;
import ks.cos.http.HttpResponse;
import ks.cos.http.McHttpClient;
import ks.cos.http.RequestPackage;
import ks.cos.http.ResponsePackage;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideInforTask extends BaseTask {

    public CommonResponse request(String guideId, int p) throws AppException {
        Hashtable<String, Object> params = new Hashtable<String, Object>();

        params.put("guideId", guideId);
        // The page number is sent exactly as given; no lower bound or default is applied here.
        params.put("p", p);

        BaseRequestPackage request = getPackage();
        ResponsePackage resPak = new MCResponsePackage();
        CommonResponse responseObj = new CommonResponse();
        request.setParams(params);
        McHttpClient.request(request, resPak);
        resPak.getResponseData(responseObj);
        return responseObj;
    }

    @Override
    protected String getURL() {
        return "http://www.travel.example/app.php/customerapi/guideinfo";
    }

    @Override
    protected int getHttpType() {
        return RequestPackage.TYPE_GET;
    }

    private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {

        @Override
        protected void handleResponse(CommonResponse responseObj, String vString) {
            try {
                JSONObject jsonObj = getJsonObject(responseObj, vString);
                // There is no haveData check, so a reply lacking "data" throws JSONException from
                // get; the catch prints it, entity stays null and ok is not set.
                responseObj.entity = new Gson().fromJson(jsonObj.get("data").toString(), GuideInfoEntity.class);
                responseObj.setOk(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static class CommonResponse extends HttpResponse {
        private static final long serialVersionUID = 3946402448890080750L;

        /**
         * Filled only after the data value has been parsed.
         */
        public GuideInfoEntity entity;
    }

}
