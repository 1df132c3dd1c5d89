/*
 * Registers a customer id, plus a registration id when one is given, with the server using the
 * default POST. The response carries only the status fields that getJsonObject fills in.
 */
package ks.cos.protocol;

import android.text.TextUtils;

import com.framework.base.AppException;

import java.util.Hashtable;

import ks.cos.base.BaseRequestPackage;
import ks.cos.base.BaseResponsePackage;
import ks.cos.http.HttpResponse;
import ks.cos.http.McHttpClient;
import ks.cos.http.ResponsePackage;

import org.json.JSONException;

public class BindRegisterIdTask extends BaseTask {
	
	private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {

		@Override
		protected void handleResponse(CommonResponse responseObj, String jsonStr) {
			// setOk(true) is reached only when getJsonObject parses without throwing. ok means the
			// reply was readable, while success reflects the status code.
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
		return "https://www.tourguide.example/app.php/customerapi/registration";
	}
	
	public CommonResponse request(int cusId, String RegistrationID) throws AppException {		
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		
	    params.put("cusId", cusId);
	    // A null or empty registration id is left out of the request instead of being sent blank.
	    if(!TextUtils.isEmpty(RegistrationID)){
	    	 params.put("RegistrationID", RegistrationID);
	    }
	    
		BaseRequestPackage requestPackage = getPackage();
		ResponsePackage responsePackage = new MCResponsePackage();
		CommonResponse responseObj = new CommonResponse();
		requestPackage.setParams(params);
		// The request is sent first, and then the response package is asked to fill responseObj.
		McHttpClient.request(requestPackage, responsePackage);
		responsePackage.getResponseData(responseObj);

		return responseObj;
	}

}
