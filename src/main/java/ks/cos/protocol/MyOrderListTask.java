/*
 * Loads one page of a customer's orders, filtered by State, as a GET. request sends p, cusId and
 * State through McHttpClient with a private MCResponsePackage. handleResponse reads the orders
 * array nested inside the data object and maps each element to an OrderEntity with Gson. It
 * appends each one to the list that request returns in its CommonResponse.
 */
package ks.cos.protocol;

import com.framework.base.AppException;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Hashtable;

import ks.cos.base.BaseRequestPackage;
import ks.cos.base.BaseResponsePackage;
import ks.cos.entity.OrderEntity;
import ks.cos.http.HttpResponse;
import ks.cos.http.McHttpClient;
import ks.cos.http.RequestPackage;
import ks.cos.http.ResponsePackage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单列表
 */

public class MyOrderListTask extends BaseTask {

    public CommonResponse request(int cusId, int page, int State) throws AppException {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("p", page);
        params.put("cusId", cusId);
        // The key is capitalised State here, while OrderListTask, which calls a different URL,
        // sends lowercase state.
        params.put("State", State);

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
        return "http://www.service.example/app.php/CustomerApi/orders";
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

                if (haveData(jsonObject)) {
                    // getJSONObject throws JSONException if data is not an object, for example
                    // when the server sends an array; this skips setOk.
                    JSONObject dataObject = jsonObject.getJSONObject("data");

                    // optJSONArray returns null instead of throwing when orders is missing or not
                    // an array. So a data object without an orders array still ends with an empty
                    // list and setOk(true).
                    JSONArray jsonArray = dataObject.optJSONArray("orders");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Gson gson = new Gson();
                            // Each element's JSON text is mapped by Gson, so OrderEntity fields
                            // must match the keys the server sends.
                            OrderEntity orderEntity = gson.fromJson(jsonArray.get(i).toString(), OrderEntity.class);
                            commonResponse.list.add(orderEntity);
                        }
                    }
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
         * Starts empty, so callers can read it without a null check.
         */
        public ArrayList<OrderEntity> list = new ArrayList<OrderEntity>();
    }


}
