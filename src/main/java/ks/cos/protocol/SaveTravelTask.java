/*
 * Posts a TravelsEntity together with a guide id to the save-travel endpoint and returns an
 * AccountDetail parsed from the reply. request flattens the entity with BeanToMap, adds guideId,
 * sends the POST through McHttpClient and reads the outcome into a new CommonResponse.
 * handleResponse swaps in the reply's data object when haveData accepts the reply.
 */
package ks.cos.protocol;

import com.framework.base.AppException;
import com.google.gson.Gson;

import java.util.Hashtable;

import ks.cos.base.BaseRequestPackage;
import ks.cos.base.BaseResponsePackage;
import ks.cos.entity.AccountDetail;
import ks.cos.entity.TravelsEntity;
import ks.cos.http.HttpResponse;
import ks.cos.http.McHttpClient;
import ks.cos.http.RequestPackage;
import ks.cos.http.ResponsePackage;
import ks.cos.utils.BeanToMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveTravelTask extends BaseTask {

    public static class CommonResponse extends HttpResponse {
        private static final long serialVersionUID = 3946402448890080750L;
        /**
         * Defaults to an empty AccountDetail, which stays in place when the reply has no data.
         */
        public AccountDetail accountDetail = new AccountDetail();
    }

    @Override
    protected int getHttpType() {
        return RequestPackage.TYPE_POST;
    }

    @Override
    protected String getURL() {
        return "http://www.travelapp.example/app.php/guideapi/savetravel";
    }

    public CommonResponse request(TravelsEntity entity, int guideId) throws AppException {
        Hashtable<String, Object> params = BeanToMap.beanToMap(entity);
        // Added after the bean is flattened, so it replaces any guideId key that BeanToMap
        // produced. For example, a bean value of 3 with guideId 7 sends 7.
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
                    JSONObject _jb = jb.getJSONObject("data");
                    if (_jb != null) {
                        // The whole data object is read by Gson as an AccountDetail.
                        response.accountDetail = new Gson().fromJson(_jb.toString(), AccountDetail.class);
                    }
                }
                // A JSONException from getJSONObject, such as one caused by a missing data key,
                // skips this line and leaves the default AccountDetail in place.
                response.setOk(true);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
