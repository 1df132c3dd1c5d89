/*
 * Fetches one page of shops for a city and returns them as a list of ShopEntity objects. request
 * sends cityId and p through McHttpClient with an MCResponsePackage, then reads the outcome into a
 * new CommonResponse via getResponseData. handleResponse walks the data.shops array of the JSON
 * reply and maps each element with Gson.
 */
package ks.cos.protocol;

import com.framework.base.AppException;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Hashtable;

import ks.cos.base.BaseRequestPackage;
import ks.cos.base.BaseResponsePackage;
import ks.cos.entity.ShopEntity;
import ks.cos.http.HttpResponse;
import ks.cos.http.McHttpClient;
import ks.cos.http.ResponsePackage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopListTask extends BaseTask {

    public static class CommonResponse extends HttpResponse {

        private static final long serialVersionUID = 3946402448890080750L;

        /**
         * Starts empty, so callers get an empty list rather than null when the reply has no shops.
         */
        public ArrayList<ShopEntity> shopEntities = new ArrayList<>();
    }

    @Override
    protected String getURL() {
        return "http://www.travelapp.example/app.php/GuideApi/shops";
    }

    /**
     * Builds cityId and p from the arguments; for example, cityCode 5 and page 1 give cityId=5 and
     * p=1. They are attached before the send, and the result is read only after
     * McHttpClient.request has run.
     */
    public CommonResponse request(int cityCode, int page) throws AppException {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cityId", cityCode);
        params.put("p", page);
        BaseRequestPackage pack = getPackage();
        ResponsePackage response = new MCResponsePackage();
        CommonResponse result = new CommonResponse();
        pack.setParams(params);
        McHttpClient.request(pack, response);
        response.getResponseData(result);
        return result;
    }

    private class MCResponsePackage extends
            BaseResponsePackage<CommonResponse> {

        @Override
        protected void handleResponse(CommonResponse response, String content) {
            try {
                JSONObject jb = getJsonObject(response, content);

                if (haveData(jb)) {
                    JSONObject _jb = jb.getJSONObject("data");
                    if (_jb != null) {
                        // A data object without a shops key makes getJSONArray throw
                        // JSONException, which ends the parse before setOk. An empty array just
                        // leaves the list empty.
                        JSONArray array = _jb.getJSONArray("shops");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                // Each element is re-serialised to JSON text and mapped by a fresh
                                // Gson instance, keeping the array's order.
                                response.shopEntities.add(new Gson().fromJson(array.get(i).toString(), ShopEntity.class));
                            }
                        }
                    }
                }
                // Set even when haveData rejects the reply, so ok with no shops is not by itself
                // an error.
                response.setOk(true);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
