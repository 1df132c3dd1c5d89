/*
 * Sends a push on/off setting as a POST. request builds cusId, an optional RegistrationID and a
 * State flag, and passes them with an MCResponsePackage handler to McHttpClient.request. It then
 * hands a fresh CommonResponse to getResponseData. The handler reads no fields: it only marks the
 * response ok once getJsonObject returns without throwing.
 */
package ks.cos.protocol;

import android.text.TextUtils;

import com.framework.base.AppException;

import java.util.Hashtable;

import ks.cos.base.BaseRequestPackage;
import ks.cos.base.BaseResponsePackage;
import ks.cos.http.HttpResponse;
import ks.cos.http.McHttpClient;
import ks.cos.http.RequestPackage;
import ks.cos.http.ResponsePackage;

import org.json.JSONException;

public class PushSetTask extends BaseTask {

	@Override
	protected String getURL() {
		return "http://www.travelguide.example/app.php/CustomerApi/ispush";
	}

	@Override
	protected int getHttpType() {
		return RequestPackage.TYPE_POST;
	}

	private class MCResponsePackage extends
			BaseResponsePackage<CommonResponse> {

		@Override
		protected void handleResponse(CommonResponse responseObj,
				String jsonStr) {
			try {
				// The returned object is discarded; a JSONException skips setOk(true).
				getJsonObject(responseObj, jsonStr);
				responseObj.setOk(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Carries only the inherited HttpResponse state and has no payload field.
	 */
	public static class CommonResponse extends HttpResponse {

		private static final long serialVersionUID = 3946402448890080750L;
	}

	public CommonResponse request(int cusId, String RegistrationID,
			boolean open) throws AppException {

		Hashtable<String, Object> params = new Hashtable<String, Object>();
		// cusId is always sent. RegistrationID below is skipped for both null and empty strings,
		// because TextUtils.isEmpty checks both, and that also keeps a null out of Hashtable.put,
		// which would throw.
		params.put("cusId", cusId);
		// RegistrationID为空时不上传
		if (!TextUtils.isEmpty(RegistrationID))
			params.put("RegistrationID", RegistrationID);

		// 参数是： 0（开启推送） 1（关闭推送）
		if (open) {
			params.put("State", 0);
		} else {
			params.put("State", 1);
		}
		// State is set on both branches, so every call sends exactly one of 0 or 1.
		BaseRequestPackage requestPackage = getPackage();
		ResponsePackage responsePackage = new MCResponsePackage();
		CommonResponse responseObj = new CommonResponse();

		requestPackage.setParams(params);
		McHttpClient.request(requestPackage, responsePackage);
		responsePackage.getResponseData(responseObj);

		return responseObj;
	}

}
