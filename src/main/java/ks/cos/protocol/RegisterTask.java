/*
 * Registers an account over HTTPS. request sends the phone as loginName together with Password and
 * code, and passes them with an MCResponsePackage handler to McHttpClient.request. It then hands a
 * fresh CommonResponse to getResponseData. The handler reads the numeric cusId from the top level
 * of the reply and flags the response ok.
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
import org.json.JSONObject;

/**
 * 注册网络请求
 * 
 */
public class RegisterTask extends BaseTask {

	@Override
	protected String getURL() {
		return "https://www.travelguide.example/app.php/CustomerApi/register";
	}

	private class MCResponsePackage extends
			BaseResponsePackage<CommonResponse> {

		@Override
		protected void handleResponse(CommonResponse responseObj,
				String jsonStr) {
			try {
				JSONObject obj = getJsonObject(responseObj, jsonStr);
				// cusId is read from the root object, not from data. A missing or non-numeric
				// value throws JSONException, so setOk(true) is skipped and cusId keeps its
				// default of 0.
				responseObj.cusId = obj.getInt("cusId");

				responseObj.setOk(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	public static class CommonResponse extends HttpResponse {

		private static final long serialVersionUID = 3946402448890080750L;

		public int cusId;
	}

	public CommonResponse request(String phone, String Password, String code)
			throws AppException {

		Hashtable<String, Object> params = new Hashtable<String, Object>();
		// The server key is loginName, not phone. Any null argument makes Hashtable.put throw
		// NullPointerException.
		params.put("loginName", phone);
		params.put("Password", Password);
		params.put("code", code);

		BaseRequestPackage requestPackage = getPackage();
		ResponsePackage responsePackage = new MCResponsePackage();
		CommonResponse responseObj = new CommonResponse();

		requestPackage.setParams(params);
		McHttpClient.request(requestPackage, responsePackage);
		responsePackage.getResponseData(responseObj);

		return responseObj;
	}

}
