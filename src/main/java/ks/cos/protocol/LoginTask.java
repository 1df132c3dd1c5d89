/*
 * Logs a customer in and returns the Customer record. request puts loginName, Password and an
 * optional RegistrationID into the parameter table and sends it with McHttpClient through a
 * private MCResponsePackage. It returns the CommonResponse that handleResponse filled by mapping
 * the data value to a Customer with Gson.
 */
package ks.cos.protocol;

import android.text.TextUtils;

import com.framework.base.AppException;
import com.google.gson.Gson;

import java.util.Hashtable;

import ks.cos.base.BaseRequestPackage;
import ks.cos.base.BaseResponsePackage;
import ks.cos.entity.Customer;
import ks.cos.http.HttpResponse;
import ks.cos.http.McHttpClient;
import ks.cos.http.ResponsePackage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录任务
 */

public class LoginTask extends BaseTask {

    public CommonResponse request(String loginName, String Password, String RegistrationID) throws AppException {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("loginName", loginName);
        params.put("Password", Password);
        // TextUtils.isEmpty is true for both null and "", so in either case the key is left out
        // instead of being sent blank. loginName and Password go in unconditionally, and Hashtable
        // rejects null values with NullPointerException.
        if(!TextUtils.isEmpty(RegistrationID)){
            params.put("RegistrationID", RegistrationID);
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
        return "https://www.service.example/app.php/CustomerApi/login";
    }


    private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {

        @Override
        protected void handleResponse(CommonResponse commonResponse, String s) {
            try {

                JSONObject jsonObject = getJsonObject(commonResponse, s);

                if (haveData(jsonObject)) {
                    // get accepts any JSON type; its toString text is what Gson parses into a
                    // Customer.
                    Object object = jsonObject.get("data");
                    Gson gson = new Gson();
                    commonResponse.customer = gson.fromJson(object.toString(), Customer.class);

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
         * Stays null when haveData rejects the body, so callers must check it even after
         * setOk(true) has run.
         */
        public Customer customer;


    }


}
