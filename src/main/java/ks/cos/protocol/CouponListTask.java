/*
 * Fetches one page of a customer's coupons with GET. The reply's "data" must be an object holding
 * a "coupons" array, and each element of that array becomes a CouponEntity via Gson, in order.
 */
package ks.cos.protocol;

import com.framework.base.AppException;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Hashtable;

import ks.cos.base.BaseRequestPackage;
import ks.cos.base.BaseResponsePackage;
import ks.cos.entity.CouponEntity;
import ks.cos.http.HttpResponse;
import ks.cos.http.McHttpClient;
import ks.cos.http.RequestPackage;
import ks.cos.http.ResponsePackage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponListTask extends BaseTask {
	
	private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {

		@Override
		protected void handleResponse(CommonResponse responseObj, String jsonStr) {
			try {
				JSONObject jsonObj = getJsonObject(responseObj, jsonStr);
				// Absent, empty or null data leaves the list empty and still sets ok.
				if (haveData(jsonObj)) {
					// If data is not an object, or it lacks "coupons", a JSONException is thrown
					// and ok stays unset.
					JSONObject dataObj = jsonObj.getJSONObject("data");
					JSONArray dataJSON = dataObj.getJSONArray("coupons");
					if(dataJSON != null && dataJSON.length() > 0){
						for(int i = 0; i < dataJSON.length(); i++){
							// Each coupon's JSON text is parsed on its own. For example, two
							// coupons add two entities.
							responseObj.list.add(new Gson().fromJson(
									dataJSON.get(i).toString(), CouponEntity.class));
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
		 * The list starts empty, so callers can iterate over it without a null check.
		 */
		public ArrayList<CouponEntity> list = new ArrayList<CouponEntity>();
	}

	@Override
	protected String getURL() {
		return "https://www.tourguide.example/app.php/CustomerApi/coupons";
	}
	
	public CommonResponse request(int cusId, int page) throws AppException {		
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		
		// The page number goes under the key "p", and the customer id is sent next to it.
		params.put("p", page);
		params.put("cusId", cusId);
	    
		BaseRequestPackage requestPackage = getPackage();
		ResponsePackage responsePackage = new MCResponsePackage();
		CommonResponse responseObj = new CommonResponse();
		requestPackage.setParams(params);
		McHttpClient.request(requestPackage, responsePackage);
		responsePackage.getResponseData(responseObj);

		return responseObj;
	}
	
	/**
	 * This overrides the POST default from BaseTask.
	 */
	@Override
	protected int getHttpType() {
		return RequestPackage.TYPE_GET;
	}

}
