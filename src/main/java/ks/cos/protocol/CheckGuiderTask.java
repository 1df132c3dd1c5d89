/*
 * Sends a guide id, a start and end date, and a timeslot number with the default POST. The reply
 * is read only for its status code and message.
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

public class CheckGuiderTask extends BaseTask {
	
	private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {

		@Override
		protected void handleResponse(CommonResponse responseObj, String jsonStr) {
			// Only the status fields are taken from the reply, and ok is set once they parse
			// without a JSONException.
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
		return "https://www.tourguide.example/app.php/CustomerApi/istravel";
	}
	
	/**
	 * The dates are passed through as given, with no format check. Hashtable rejects null values,
	 * so a null guideId, startDate or endDate throws NullPointerException before the request.
	 */
	public CommonResponse request(String guideId, String startDate, String endDate, int sTimeslot) throws AppException {		
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		
	    params.put("startDate", startDate);
	    params.put("guideId", guideId);
	    params.put("endDate", endDate);
	    params.put("sTimeslot", sTimeslot);
	    
		BaseRequestPackage requestPackage = getPackage();
		ResponsePackage responsePackage = new MCResponsePackage();
		CommonResponse responseObj = new CommonResponse();
		requestPackage.setParams(params);
		McHttpClient.request(requestPackage, responsePackage);
		responsePackage.getResponseData(responseObj);

		return responseObj;
	}

}
