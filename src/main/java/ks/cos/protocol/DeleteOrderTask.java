/*
 * Deletes orders through a POST request that carries all ids in one string parameter. request puts
 * that string into the table, McHttpClient sends the base task's package and fills the private
 * response package, and the result is copied into the returned CommonResponse. Only the ok flag is
 * set from the reply.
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

public class DeleteOrderTask extends BaseTask {

    public CommonResponse request(String orderIds) throws AppException {
        Hashtable<String, Object> params = new Hashtable<String, Object>();

        // The ids go out unchanged as one value under the key "array"; no splitting or joining
        // happens here, so the caller must format the string as the server expects. A null string
        // throws NullPointerException in Hashtable.put.
        params.put("array", orderIds);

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
        return "http://www.travel.example/app.php/GuideApi/deleteorder";
    }

    @Override
    protected int getHttpType() {
        return RequestPackage.TYPE_POST;
    }

    private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {

        @Override
        protected void handleResponse(CommonResponse responseObj, String vString) {
            try {
                getJsonObject(responseObj, vString);
                // Reached only when getJsonObject does not throw; otherwise the stack trace is
                // printed and ok is not set.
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
