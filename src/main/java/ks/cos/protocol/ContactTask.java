/*
 * Fetches contact details for an order and parses the reply's "data" with Gson into a single
 * ContactEntity.
 */
package ks.cos.protocol;

import com.framework.base.AppException;
import com.google.gson.Gson;

import java.util.Hashtable;

import ks.cos.base.BaseRequestPackage;
import ks.cos.base.BaseResponsePackage;
import ks.cos.entity.ContactEntity;
import ks.cos.http.HttpResponse;
import ks.cos.http.McHttpClient;
import ks.cos.http.RequestPackage;
import ks.cos.http.ResponsePackage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads contact details for an order, sent as a GET request.
 */
public class ContactTask extends BaseTask {
	
	private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {

		@Override
		protected void handleResponse(CommonResponse responseObj, String jsonStr) {
			try {
				JSONObject jsonObj = getJsonObject(responseObj, jsonStr);
				// No haveData check is made here, so a missing "data" key makes get throw
				// JSONException and ok stays unset. Gson's own parse errors are unchecked and are
				// not caught by this block.
				responseObj.entity = new Gson().fromJson(jsonObj.get("data").toString(), ContactEntity.class);
				responseObj.setOk(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static class CommonResponse extends HttpResponse {
		private static final long serialVersionUID = 3946402448890080750L;
		/**
		 * The entity stays null unless parsing reaches the Gson step.
		 */
		public ContactEntity entity;
	}

	@Override
	protected String getURL() {
		return "https://www.tourguide.example/app.php/CustomerApi/contact";
	}
	
	/**
	 * The argument is sent under the key "orderId", and a null value makes Hashtable throw
	 * NullPointerException.
	 */
	public CommonResponse request(String Id) throws AppException {		
		Hashtable<String, Object> params = new Hashtable<String, Object>();
	    params.put("orderId", Id);
	    
		BaseRequestPackage requestPackage = getPackage();
		ResponsePackage responsePackage = new MCResponsePackage();
		CommonResponse responseObj = new CommonResponse();
		requestPackage.setParams(params);
		McHttpClient.request(requestPackage, responsePackage);
		responsePackage.getResponseData(responseObj);

		return responseObj;
	}
	
	/**
	 * The request is sent as GET instead of BaseTask's POST default, and getPackage reads this
	 * through getRequestType.
	 */
	@Override
	protected int getHttpType() {
		return RequestPackage.TYPE_GET;
	}

}
