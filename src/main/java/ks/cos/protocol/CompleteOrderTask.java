/*
 * Sends one order id to the server and returns a response holding only the parsed status fields.
 */
package ks.cos.protocol;

import com.framework.base.AppException;

import java.util.Hashtable;

import ks.cos.base.BaseRequestPackage;
import ks.cos.base.BaseResponsePackage;
import ks.cos.http.HttpResponse;
import ks.cos.http.McHttpClient;
import ks.cos.http.RequestPackage;
import ks.cos.http.ResponsePackage;

import org.json.JSONException;

/**
 * Completes an order by id as a GET request.
 */
public class CompleteOrderTask extends BaseTask {
	
	private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {

		@Override
		protected void handleResponse(CommonResponse responseObj, String jsonStr) {
			// ok is set only when the status fields parse. A JSONException is logged and leaves ok
			// unset.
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
		return "https://www.tourguide.example/app.php/CustomerApi/completeorder";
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
	
	/**
	 * This replaces BaseTask's POST default, and getPackage picks it up through getRequestType.
	 */
	@Override
	protected int getHttpType() {
		return RequestPackage.TYPE_GET;
	}

}
