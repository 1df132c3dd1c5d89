/*
 * Submits a SaveQuoteEntity as a POST request and reports only whether the reply could be parsed.
 * request turns the entity into parameters with BeanToMap, sends them through McHttpClient, then
 * fills a new CommonResponse via getResponseData. The reply body is read, but none of its fields
 * are copied out.
 */
package ks.cos.protocol;

import com.framework.base.AppException;

import java.util.Hashtable;

import ks.cos.base.BaseRequestPackage;
import ks.cos.base.BaseResponsePackage;
import ks.cos.entity.SaveQuoteEntity;
import ks.cos.http.HttpResponse;
import ks.cos.http.McHttpClient;
import ks.cos.http.RequestPackage;
import ks.cos.http.ResponsePackage;
import ks.cos.utils.BeanToMap;

import org.json.JSONException;

public class SaveQuoteTask extends BaseTask {

    /**
     * Carries no fields of its own; callers rely on the ok flag and whatever HttpResponse itself
     * holds.
     */
    public static class CommonResponse extends HttpResponse {
        private static final long serialVersionUID = 3946402448890080750L;
    }

    @Override
    protected int getHttpType() {
        return RequestPackage.TYPE_POST;
    }

    @Override
    protected String getURL() {
        return "http://www.travelapp.example/app.php/GuideApi/savequote";
    }

    public CommonResponse request(SaveQuoteEntity saveQuoteEntiy) throws AppException {
        Hashtable<String, Object> params = BeanToMap.beanToMap(saveQuoteEntiy);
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
                // The parsed object is discarded, but a JSONException thrown here still skips
                // setOk(true) and only prints the stack trace.
                getJsonObject(response, content);

                response.setOk(true);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
