/*
 * Loads one restaurant's detail. request sends restaurantId and passes the package and an
 * MCResponsePackage handler to McHttpClient.request. It then hands a fresh CommonResponse to
 * getResponseData for the handler to fill. The handler descends to data.resinfo, maps that object
 * onto a RestaurantsDetatilEntity with Gson, and then flags the response ok.
 */
package ks.cos.protocol;

import com.framework.base.AppException;
import com.google.gson.Gson;

import java.util.Hashtable;

import ks.cos.base.BaseRequestPackage;
import ks.cos.base.BaseResponsePackage;
import ks.cos.entity.RestaurantsDetatilEntity;
import ks.cos.http.HttpResponse;
import ks.cos.http.McHttpClient;
import ks.cos.http.ResponsePackage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取餐厅详情网络请求
 * 
 */
public class RestaurantsDetatilTask extends BaseTask {

	/**
	 * The method isn't overridden, so BaseTask decides it.
	 */
	@Override
	protected String getURL() {
		return "http://www.travelguide.example/app.php/GuideApi/restaurantinfo";
	}

	private class MCResponsePackage extends
			BaseResponsePackage<CommonResponse> {

		@Override
		protected void handleResponse(CommonResponse responseObj,
				String jsonStr) {
			try {
				JSONObject jsonObj = getJsonObject(responseObj, jsonStr);
				// Without data the preset default entity is kept, and the response is still
				// flagged ok.
				if (haveData(jsonObj)) {
					JSONObject dataJSON = jsonObj.getJSONObject("data");
					if (dataJSON != null) {
						// The entity sits one level down, under resinfo. If resinfo is absent,
						// getJSONObject throws JSONException and setOk(true) is skipped.
						JSONObject jsonObject = dataJSON
								.getJSONObject("resinfo");
						if (jsonObject != null) {
							responseObj.restaurantsDetatilEntity = new Gson()
									.fromJson(jsonObject.toString(),
											RestaurantsDetatilEntity.class);
						}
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
		 * Preset to an empty entity so callers never get null; a successful parse replaces it.
		 */
		public RestaurantsDetatilEntity restaurantsDetatilEntity = new RestaurantsDetatilEntity();
	}

	public CommonResponse request(String restaurantId) throws AppException {

		Hashtable<String, Object> params = new Hashtable<String, Object>();
		// A null restaurantId makes Hashtable.put throw NullPointerException before any network
		// call.
		params.put("restaurantId", restaurantId);

		BaseRequestPackage requestPackage = getPackage();
		ResponsePackage responsePackage = new MCResponsePackage();
		CommonResponse responseObj = new CommonResponse();

		requestPackage.setParams(params);
		McHttpClient.request(requestPackage, responsePackage);
		responsePackage.getResponseData(responseObj);

		return responseObj;
	}

}
