/*
 * Sends an Id and an optional refereeId to the save-referee endpoint and reports only whether the
 * reply parsed. request builds the parameters by hand and sends them through McHttpClient with an
 * MCResponsePackage. It then fills a new CommonResponse via getResponseData; nothing from the
 * reply body is kept.
 */
package ks.cos.protocol;

import com.framework.base.AppException;

import java.util.Hashtable;

import ks.cos.base.BaseRequestPackage;
import ks.cos.base.BaseResponsePackage;
import ks.cos.http.HttpResponse;
import ks.cos.http.McHttpClient;
import ks.cos.http.ResponsePackage;

import org.json.JSONException;

public class SaveRefereeTask extends BaseTask {

    public static class CommonResponse extends HttpResponse {

        private static final long serialVersionUID = 3946402448890080750L;
    }

    @Override
    protected String getURL() {
        return "http://www.travelapp.example/app.php/GuideApi/savereferee";
    }

    public CommonResponse request(int Id, String refereeId) throws AppException {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        // Hashtable.put throws NullPointerException on a null value, so a null refereeId is left
        // out and only Id is sent.
        if (refereeId != null) {
            params.put("refereeId", refereeId);
        }
        params.put("Id", Id);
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
                getJsonObject(response, content);

                // Set only when parsing raised no JSONException; if one is raised, the trace is
                // printed and the flag is not set by this method.
                response.setOk(true);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
