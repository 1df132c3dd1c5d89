/*
 * Fetches the details of a general order by id, as a GET. request puts the id under orderId and
 * runs McHttpClient with a private MCResponsePackage. It returns the CommonResponse holding the
 * OrderInfoEntity that handleResponse built with Gson from the data value.
 */
package ks.cos.protocol;

import com.framework.base.AppException;
import com.google.gson.Gson;

import java.util.Hashtable;

import ks.cos.base.BaseRequestPackage;
import ks.cos.base.BaseResponsePackage;
import ks.cos.entity.OrderInfoEntity;
import ks.cos.http.HttpResponse;
import ks.cos.http.McHttpClient;
import ks.cos.http.RequestPackage;
import ks.cos.http.ResponsePackage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常规订单信息
 */

public class OrderNormalTask extends BaseTask {

    public CommonResponse request(String Id) throws AppException {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        // The key is orderId although the argument is named Id; a null Id makes Hashtable.put
        // throw NullPointerException.
        params.put("orderId", Id);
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
        return "http://www.service.example/app.php/CustomerApi/generalorder";
    }

    @Override
    protected int getHttpType() {
        return RequestPackage.TYPE_GET;
    }

    private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {

        @Override
        protected void handleResponse(CommonResponse commonResponse, String s) {
            try {

                JSONObject jsonObject = getJsonObject(commonResponse, s);

                // No haveData check here. A missing data key throws JSONException, which skips
                // setOk and leaves entity null. Any other value, object or not, is handed to Gson
                // as text.
                Object object = jsonObject.get("data");
                Gson gson = new Gson();
                commonResponse.entity = gson.fromJson(object.toString(), OrderInfoEntity.class);


                commonResponse.setOk(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public static class CommonResponse extends HttpResponse {
        private static final long serialVersionUID = 3946402448890080750L;

        /**
         * Null until data is parsed, so callers must check it before use.
         */
        public OrderInfoEntity entity;


    }


}
