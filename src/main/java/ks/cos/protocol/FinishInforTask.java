/*
 * Submits a customer's profile details over https. request always sends the customer id, image id
 * and nickname, and adds the other fields only when they carry a value, so the server never
 * receives empty entries for them. The table then goes through the base task's package and
 * McHttpClient, and the private response package sets ok on the returned CommonResponse once the
 * reply parses.
 */
package ks.cos.protocol;

import android.text.TextUtils;

import com.framework.base.AppException;

import java.util.Hashtable;

import ks.cos.base.BaseRequestPackage;
import ks.cos.base.BaseResponsePackage;
import ks.cos.http.HttpResponse;
import ks.cos.http.McHttpClient;
import ks.cos.http.ResponsePackage;

import org.json.JSONException;

/**
 * 入参：{
 " cusId ":" 5",
 " ImgId ":" 1",
 " Nickname ":" 测试",
 " Wechat ":" ceshi",
 " QQ ":" 10000",
 " CompanyName ":" 考虑",
 " CompanyImgId ":" 2"
 }
 */
public class FinishInforTask extends BaseTask {

    public CommonResponse request(int cusId,int ImgId,String Nickname,String Wechat,String QQ,String CompanyName,int CompanyImgId) throws AppException {
        Hashtable<String, Object> params = new Hashtable<String, Object>();

        params.put("cusId", cusId);
        params.put("ImgId", ImgId);
        // Nickname is not checked, so a null value makes Hashtable.put throw NullPointerException.
        params.put("Nickname", Nickname);

        // TextUtils.isEmpty is true for both null and "", so either leaves the key out. Example:
        // Wechat "", QQ "10000", CompanyName null, CompanyImgId 0 sends cusId, ImgId, Nickname and
        // QQ only.
        if (!TextUtils.isEmpty(Wechat)) {
            params.put("Wechat", Wechat);
        }
        if (!TextUtils.isEmpty(QQ)) {
            params.put("QQ", QQ);
        }
        if (!TextUtils.isEmpty(CompanyName)) {
            params.put("CompanyName", CompanyName);
        }
        // 0 is treated as "no company image", so an id of 0 can never be sent.
        if (CompanyImgId!=0) {
            params.put("CompanyImgId", CompanyImgId);
        }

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
        return "https://www.travel.example/app.php/CustomerApi/information";
    }

    private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {

        @Override
        protected void handleResponse(CommonResponse responseObj, String vString) {
            try {
                getJsonObject(responseObj, vString);
                // Reached only when getJsonObject does not throw JSONException.
                responseObj.setOk(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static class CommonResponse extends HttpResponse {
        private static final long serialVersionUID = 3946402448890080750L;

    }

}
