/*
 * Sends edited profile fields to the server and reads back a record id. request builds a parameter
 * table from the entity with BeanToMap and attaches it to the package from BaseTask. It then runs
 * McHttpClient with a private MCResponsePackage, whose handleResponse copies data.Id into a fresh
 * CommonResponse. request returns that response once getResponseData has run. The URL and the POST
 * method come from the two overrides BaseTask asks for.
 */
package ks.cos.protocol;

import com.framework.base.AppException;

import java.util.Hashtable;

import ks.cos.base.BaseRequestPackage;
import ks.cos.base.BaseResponsePackage;
import ks.cos.entity.InformationPostEntity;
import ks.cos.http.HttpResponse;
import ks.cos.http.McHttpClient;
import ks.cos.http.RequestPackage;
import ks.cos.http.ResponsePackage;
import ks.cos.utils.BeanToMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新个人信息
 *
 */

public class InformationTask extends BaseTask {

    public CommonResponse request(InformationPostEntity informationPostEntity) throws AppException {
        // Only the fields that BeanToMap reports become parameters; nothing else is added here.
        Hashtable<String, Object> params = BeanToMap.beanToMap(informationPostEntity);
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
        return "http://www.service.example/app.php/GuideApi/information";
    }

    @Override
    protected int getHttpType() {
        return RequestPackage.TYPE_POST;
    }

    private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {

        @Override
        protected void handleResponse(CommonResponse commonResponse, String s) {
            try {
                // If getJsonObject throws JSONException, control jumps to the catch and
                // setOk(true) is never reached.
                JSONObject jsonObject = getJsonObject(commonResponse, s);

                if (haveData(jsonObject)) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    // id stays 0 when haveData rejects the body. getInt throws JSONException if Id
                    // is missing or not numeric, which skips setOk.
                    commonResponse.id = dataObject.getInt("Id");
                }
                commonResponse.setOk(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public static class CommonResponse extends HttpResponse {
        private static final long serialVersionUID = 3946402448890080750L;

        public int id;
    }


}
