/*
 * Fetches one order's detail and turns the reply's data object into an OrderDetailEntity. request
 * stores the order type on the instance, then sends the order id through the base task's package
 * and McHttpClient. getURL reads that stored type to pick the endpoint, and the private response
 * package fills entity and ok on the returned CommonResponse.
 */
package ks.cos.protocol;

import com.framework.base.AppException;
import com.google.gson.Gson;

import java.util.Hashtable;

import ks.cos.base.BaseRequestPackage;
import ks.cos.base.BaseResponsePackage;
import ks.cos.entity.OrderDetailEntity;
import ks.cos.http.HttpResponse;
import ks.cos.http.McHttpClient;
import ks.cos.http.ResponsePackage;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralorOrderDetailTask extends BaseTask {

    /**
     * Shared between request and getURL; it holds the type from the latest call to request.
     */
    private int type;

    public CommonResponse request(String orderId, int type) throws AppException {
        // Assigned first, so the type is already in place when the request package is built and
        // the URL is chosen.
        this.type=type;
        Hashtable<String, Object> params = new Hashtable<String, Object>();

        params.put("orderId", orderId);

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
        // Types 1 and 3 pick the general-order detail path, and 2 and 4 pick the hot-order path;
        // for example type 3 takes the first branch. Any other value falls through to an empty
        // URL.
        if (type==1||type==3) {
            return "http://www.travel.example/app.php/GuideApi/generalorderinfo";
        }else if(type==2||type==4){
            return "http://www.travel.example/app.php/GuideApi/hotorderinfo";
        }
        return "";
    }

    private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {

        @Override
        protected void handleResponse(CommonResponse responseObj, String vString) {
            try {
                JSONObject jsonObj=getJsonObject(responseObj, vString);
                // entity is filled only when haveData accepts the reply; otherwise it stays null
                // while ok is still set.
                if (haveData(jsonObj)) {
                    // getJSONObject throws JSONException when "data" is absent or not an object;
                    // the catch then prints it and ok is not set.
                    JSONObject dataJSON=jsonObj.getJSONObject("data");
                    if (dataJSON!=null) {
                        responseObj.entity=new Gson().fromJson(dataJSON.toString(),OrderDetailEntity.class);
                    }
                }
                responseObj.setOk(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static class CommonResponse extends HttpResponse {
        private static final long serialVersionUID = 3946402448890080750L;

        /**
         * Null until a reply with a data object has been parsed.
         */
        public OrderDetailEntity entity;
    }

}
