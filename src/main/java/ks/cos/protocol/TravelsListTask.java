/*
 * Lists the travel entries for one guide. request sends guideId through McHttpClient with an
 * MCResponsePackage and reads the outcome into a new CommonResponse via getResponseData.
 * handleResponse expects data itself to be a JSON array and maps each element with Gson into a
 * TravelsEntity, in order.
 */
package ks.cos.protocol;

import com.framework.base.AppException;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Hashtable;

import ks.cos.base.BaseRequestPackage;
import ks.cos.base.BaseResponsePackage;
import ks.cos.entity.TravelsEntity;
import ks.cos.http.HttpResponse;
import ks.cos.http.McHttpClient;
import ks.cos.http.ResponsePackage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelsListTask extends BaseTask {

    public static class CommonResponse extends HttpResponse {

        private static final long serialVersionUID = 3946402448890080750L;

        /**
         * Starts empty, so a reply without travels gives an empty list rather than null.
         */
        public ArrayList<TravelsEntity> travelsEntities = new ArrayList<>();
    }

    @Override
    protected String getURL() {
        return "http://www.travelapp.example/app.php/guideapi/travels";
    }

    public CommonResponse request(int guideId) throws AppException {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        // Only guideId is sent; for example, guideId 42 becomes guideId=42. There is no page
        // parameter, so the list holds whatever one reply returns.
        params.put("guideId", guideId);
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
                    // Here data is the array itself, not an object holding one; if data is missing
                    // or is an object, getJSONArray throws JSONException and setOk is skipped.
                    JSONArray array = jb.getJSONArray("data");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            response.travelsEntities.add(new Gson().fromJson(array.get(i).toString(), TravelsEntity.class));
                        }

                    }
                }
                // Set even when haveData rejects the reply or the array is empty, so ok with an
                // empty list means there are no travels.
                response.setOk(true);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
