/*
 * Submits order details with the default POST and returns only the parsed status fields. The
 * details are order, guide, rate, total, currency, and contact name, email and phone, plus an
 * optional coupon id and coupon amount.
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

public class ComformOrderTask extends BaseTask {
	
	private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {

		@Override
		protected void handleResponse(CommonResponse responseObj, String jsonStr) {
			// ok is set only after the status fields parse, and a JSONException leaves it unset.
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
		return "https://www.tourguide.example/app.php/CustomerApi/checkorder";
	}
	
	/**
	 * Hashtable rejects null values, so a null Email, Name, orderId, guideId, Phone or Total
	 * throws NullPointerException before anything is sent. Rate is always sent, even when it is
	 * zero.
	 */
	public CommonResponse request(String orderId, String guideId, double Rate, String Total, double Coumoney, int currencyId
			,String Name, String Email, String Phone, String couId) throws AppException {		
		Hashtable<String, Object> params = new Hashtable<String, Object>();
	    params.put("Email", Email);
	    params.put("Name", Name);
	    params.put("orderId", orderId);
	    params.put("currencyId", currencyId);
	    params.put("guideId", guideId);
	    params.put("Rate", Rate);
	    params.put("Phone", Phone);
	    params.put("Total", Total);
	    // The coupon id is sent only when it is non-empty.
	    if(!TextUtils.isEmpty(couId)){
	    	params.put("couId", couId);
	    }
	    // Coumoney is sent only when it is positive. For example, 0.0 or a negative value is
	    // omitted, while 5.5 is sent.
	    if(Coumoney > 0){
	    	params.put("Coumoney", Coumoney);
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
