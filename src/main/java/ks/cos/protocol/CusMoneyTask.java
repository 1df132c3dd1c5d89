/*
 * Fetches money figures for a guide and customer with the default POST. The request carries a page
 * index and an optional state filter, and the reply's "data" object is parsed with Gson into a
 * MoneyEntity.
 */
package ks.cos.protocol;

import com.framework.base.AppException;
import com.google.gson.Gson;

import java.util.Hashtable;

import ks.cos.base.BaseRequestPackage;
import ks.cos.base.BaseResponsePackage;
import ks.cos.entity.MoneyEntity;
import ks.cos.http.HttpResponse;
import ks.cos.http.McHttpClient;
import ks.cos.http.ResponsePackage;

import org.json.JSONException;
import org.json.JSONObject;

public class CusMoneyTask extends BaseTask {
	
	private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {

		@Override
		protected void handleResponse(CommonResponse responseObj, String jsonStr) {
			try {
				JSONObject jsonObj = getJsonObject(responseObj, jsonStr);
				// Without usable data, the pre-built empty entity remains and ok is still set.
				if (haveData(jsonObj)) {
					// Data that is not a JSON object makes getJSONObject throw, so ok stays unset.
					JSONObject dataJSON = jsonObj.getJSONObject("data");
					responseObj.moneyEntity = new Gson().fromJson(dataJSON.toString(), MoneyEntity.class);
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
		 * The entity is created up front so callers get a non-null entity even when no data
		 * arrives. It is replaced once data parses.
		 */
		public MoneyEntity moneyEntity = new MoneyEntity();
	}

	@Override
	protected String getURL() {
		return "https://www.tourguide.example/app.php/GuideApi/cusmoney";
	}
	
	public CommonResponse request(int guideId, int pageIndex, Integer state, int cusId) throws AppException {		
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		
	    params.put("guideId", guideId);
	    params.put("cusId", cusId);
	    params.put("p", pageIndex);
	    // Passing null for state leaves the filter out entirely, while any non-null value,
	    // including 0, is sent.
	    if(state != null){
	    	params.put("state", state);
	    }
	    
		BaseRequestPackage requestPackage = getPackage();
		ResponsePackage responsePackage = new MCResponsePackage();
		CommonResponse responseObj = new CommonResponse();
		requestPackage.setParams(params);
		McHttpClient.request(requestPackage, responsePackage);
		responsePackage.getResponseData(responseObj);

		return responseObj;
	}

}
