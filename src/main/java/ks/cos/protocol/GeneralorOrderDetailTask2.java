/*
 * Fetches inquiry detail for one order and guide and maps the reply's data object onto
 * OrderDetailEntity. request records the type on the instance before sending the order and guide
 * ids through the base task's package and McHttpClient. getURL uses that type to choose between
 * two endpoints, and the private response package fills entity and ok on the returned
 * CommonResponse.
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

public class GeneralorOrderDetailTask2 extends BaseTask {

    /**
     * Read by getURL; it keeps the type passed to the most recent request call.
     */
    private int type;

    public CommonResponse request(String orderId, int type,int guideId) throws AppException {
        // Stored before the package is built so the URL reflects this call's type.
        this.type=type;
        Hashtable<String, Object> params = new Hashtable<String, Object>();

        params.put("orderId", orderId);
        params.put("guideId", guideId);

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
        // Only 1 (general inquiry) and 2 (hot inquiry) are mapped here; 3 or 4, which the
        // order-detail task accepts, give the empty URL, as does every other value.
        if (type==1) {
            return "http://www.travel.example/app.php/GuideApi/generalinquiryinfo";
        }else if(type==2){
            return "http://www.travel.example/app.php/GuideApi/hotinquiryinfo";
        }
        return "";
    }

    private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {

        @Override
        protected void handleResponse(CommonResponse responseObj, String vString) {
            try {
                JSONObject jsonObj=getJsonObject(responseObj, vString);
                // Without data the entity stays null, yet ok is still set below.
                if (haveData(jsonObj)) {
                    // Throws JSONException if "data" is missing or not an object, which skips
                    // setOk.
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
         * Holds the parsed detail, or null when the reply had no data.
         */
        public OrderDetailEntity entity;
    }

}
