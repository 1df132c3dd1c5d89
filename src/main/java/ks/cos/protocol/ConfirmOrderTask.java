/*
 * Sends one order id and returns a response holding only the parsed status fields. Unlike
 * ComformOrderTask, it carries no amounts or contact details.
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

/**
 * Confirms an order by id with the default POST request.
 */
public class ConfirmOrderTask extends BaseTask {
	
	private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {

		@Override
		protected void handleResponse(CommonResponse responseObj, String jsonStr) {
			// ok is set only when getJsonObject parses without throwing, and a JSONException is
			// only logged.
			try {
				getJsonObject(responseObj, jsonStr);
				responseObj.setOk(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static class CommonResponse extends HttpResponse {
		private static final long serialVersionUID = 3946402448890080750L;
	}

	@Override
	protected String getURL() {
		return "https://www.tourguide.example/app.php/GuideApi/confirmorder";
	}
	
	/**
	 * Hashtable rejects null values, so a null orderId throws NullPointerException before the
	 * request.
	 */
	public CommonResponse request(String orderId) throws AppException {		
		Hashtable<String, Object> params = new Hashtable<String, Object>();
	    params.put("orderId", orderId);
	    
		BaseRequestPackage requestPackage = getPackage();
		ResponsePackage responsePackage = new MCResponsePackage();
		CommonResponse responseObj = new CommonResponse();
		requestPackage.setParams(params);
		McHttpClient.request(requestPackage, responsePackage);
		responsePackage.getResponseData(responseObj);

		return responseObj;
	}

}
