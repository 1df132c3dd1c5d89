/*
 * Queries a guide's income one page at a time, optionally filtered by state. request puts guideId,
 * p and state into the parameter table and sends it through McHttpClient with a private
 * MCResponsePackage, using BaseTask's default method. It returns the CommonResponse whose
 * MoneyEntity handleResponse mapped from the data object with Gson.
 */
package ks.cos.protocol;

import com.framework.base.AppException;
import com.google.gson.Gson;

import java.util.Hashtable;

import ks.cos.base.BaseRequestPackage;
import ks.cos.base.BaseResponsePackage;
import ks.cos.entity.MoneyEntity;
import ks.cos.http.HttpResponse;
import ks.cos.http.McHttpClient;
import ks.cos.http.ResponsePackage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收入查询
 */

public class MoneyTask extends BaseTask {

    /**
     * state is an Integer so that null can mean no filter; guideId and the page are plain ints and
     * are always sent.
     */
    public CommonResponse request(int guideId, int pageIndex, Integer state) throws AppException {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("guideId", guideId);
        params.put("p", pageIndex);
        // With state null the key is left out entirely; for example, request(7, 1, null) sends
        // only guideId=7 and p=1.
        if (state!=null){
            params.put("state", state);
        }

        BaseRequestPackage pkg = getPackage();
        ResponsePackage rpkg = new MCResponsePackage();
        CommonResponse commonResponse = new CommonResponse();
        pkg.setParams(params);
        McHttpClient.request(pkg, rpkg);
        rpkg.getResponseData(commonResponse);
        return commonResponse;
    }

    @Override
    protected String getURL() {
        return "http://www.service.example/app.php/GuideApi/money";
    }



    private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {

        @Override
        protected void handleResponse(CommonResponse commonResponse, String s) {
            try {

                JSONObject jsonObject = getJsonObject(commonResponse, s);
                if (haveData(jsonObject)) {
                    // getJSONObject throws JSONException if data is not an object, which skips
                    // setOk and keeps the default MoneyEntity.
                    Object object = jsonObject.getJSONObject("data");
                    Gson gson = new Gson();
                    commonResponse.moneyEntity = gson.fromJson(object.toString(),MoneyEntity.class);

                }


                commonResponse.setOk(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public static class CommonResponse extends HttpResponse {
        private static final long serialVersionUID = 3946402448890080750L;
        /**
         * Pre-filled so callers get an entity even when haveData rejects the body.
         */
        public MoneyEntity moneyEntity = new MoneyEntity();


    }


}
