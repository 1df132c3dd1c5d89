/*
 * Fetches the detail of one popular travel by id with a GET. request sends the id under "Id" and
 * passes the package and an MCResponsePackage handler to McHttpClient.request. It then gives a
 * fresh CommonResponse to getResponseData for the handler to fill. The handler converts the whole
 * data value into a PopularTravelDetailEntity with Gson and flags the response ok.
 */
package ks.cos.protocol;

import com.framework.base.AppException;
import com.google.gson.Gson;

import java.util.Hashtable;

import ks.cos.base.BaseRequestPackage;
import ks.cos.base.BaseResponsePackage;
import ks.cos.entity.PopularTravelDetailEntity;
import ks.cos.http.HttpResponse;
import ks.cos.http.McHttpClient;
import ks.cos.http.RequestPackage;
import ks.cos.http.ResponsePackage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取热门详情网络请求
 * 
 */
public class PopularTravelTask extends BaseTask {

	@Override
	protected String getURL() {
		return "http://www.travelguide.example/app.php/CustomerApi/hottravelinfo";
	}

	@Override
	protected int getHttpType() {
		return RequestPackage.TYPE_GET;
	}

	private class MCResponsePackage extends
			BaseResponsePackage<CommonResponse> {

		@Override
		protected void handleResponse(CommonResponse responseObj,
				String jsonStr) {
			try {
				JSONObject jsonObj = getJsonObject(responseObj, jsonStr);
				// There is no haveData guard here: jsonObj.get throws JSONException when data is
				// missing, which leaves entity null and skips setOk(true).
				responseObj.entity = new Gson().fromJson(jsonObj
						.get("data").toString(),
						PopularTravelDetailEntity.class);
				responseObj.setOk(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	public static class CommonResponse extends HttpResponse {

		private static final long serialVersionUID = 3946402448890080750L;

		/**
		 * Stays null until the handler has parsed data.
		 */
		public PopularTravelDetailEntity entity;
	}

	public CommonResponse request(String Id) throws AppException {

		Hashtable<String, Object> params = new Hashtable<String, Object>();
		// Hashtable.put throws NullPointerException for a null Id, so nothing is sent in that
		// case.
		params.put("Id", Id);

		BaseRequestPackage requestPackage = getPackage();
		ResponsePackage responsePackage = new MCResponsePackage();
		CommonResponse responseObj = new CommonResponse();

		requestPackage.setParams(params);
		McHttpClient.request(requestPackage, responsePackage);
		responsePackage.getResponseData(responseObj);

		return responseObj;
	}

}
