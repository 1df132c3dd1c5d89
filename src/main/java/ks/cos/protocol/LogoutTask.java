/*
 * Tells the server that a customer is logging out, sending the device RegistrationID and cusId as
 * a GET. The private MCResponsePackage only passes the body through the base getJsonObject helper
 * and then sets ok. No data is read, so the returned CommonResponse carries nothing beyond what
 * HttpResponse holds.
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
 * 退出登录任务
 */

public class LogoutTask extends BaseTask {

    public CommonResponse request(String RegistrationID, int cusId) throws AppException {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        // Hashtable rejects null values, so RegistrationID must be non-null here, unlike in
        // LoginTask, where an empty one is skipped.
        params.put("RegistrationID", RegistrationID);
        params.put("cusId", cusId);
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
        return "http://www.service.example/app.php/CustomerApi/outlogin";
    }


    @Override
    protected int getHttpType() {
        return RequestPackage.TYPE_GET;
    }

    private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {

        @Override
        protected void handleResponse(CommonResponse commonResponse, String s) {
            try {

                // The returned object is not used; only a JSONException thrown here changes the
                // outcome, by skipping setOk.
                getJsonObject(commonResponse, s);

                commonResponse.setOk(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public static class CommonResponse extends HttpResponse {
        private static final long serialVersionUID = 3946402448890080750L;
    }


}
