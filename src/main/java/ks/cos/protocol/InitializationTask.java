/*
 * Fetches the customer-side initialization data and sends no parameters. request takes the
 * BaseTask package unchanged and runs it through McHttpClient with a private MCResponsePackage. It
 * returns the CommonResponse that handleResponse filled by mapping the data object to an
 * InitializationEntity with Gson.
 */
package ks.cos.protocol;

import com.framework.base.AppException;
import com.google.gson.Gson;

import ks.cos.base.BaseRequestPackage;
import ks.cos.base.BaseResponsePackage;
import ks.cos.entity.InitializationEntity;
import ks.cos.http.HttpResponse;
import ks.cos.http.McHttpClient;
import ks.cos.http.ResponsePackage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化
 */

public class InitializationTask extends BaseTask {

    public CommonResponse request() throws AppException {
        BaseRequestPackage pkg = getPackage();
        ResponsePackage rpkg = new MCResponsePackage();
        CommonResponse commonResponse = new CommonResponse();
        McHttpClient.request(pkg, rpkg);
        rpkg.getResponseData(commonResponse);
        return commonResponse;
    }

    @Override
    protected String getURL() {
        return "http://www.service.example/app.php/CustomerApi/initialization";
    }

    @Override
    protected int getHttpType() {
        // Keeps whatever HTTP method BaseTask chooses; this override changes nothing.
        return super.getHttpType();
    }


    private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {

        @Override
        protected void handleResponse(CommonResponse commonResponse, String s) {
            try {
                JSONObject jsonObject = getJsonObject(commonResponse, s);
                // When haveData rejects the body, the field still holds the default
                // InitializationEntity from its initializer rather than null.
                if (haveData(jsonObject)) {
                    // getJSONObject throws JSONException if data is not an object, which skips
                    // setOk.
                    JSONObject dataObjeect = jsonObject.getJSONObject("data");

                    Gson gson = new Gson();
                    commonResponse.initializationEntity = gson.fromJson(dataObjeect.toString(), InitializationEntity.class);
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
        * Pre-filled so callers get an entity even when no data was parsed.
        */
       public InitializationEntity initializationEntity = new InitializationEntity();
    }


}
