/*
 * Fetches the details of one inquiry order by id from the hot-inquiry endpoint, using GET because
 * getHttpType is overridden. request sends "orderId", and the private response package maps the
 * reply's "data" object onto a XunjiaDeitailEntity held in the returned CommonResponse.
 */
package ks.cos.protocol;

import com.framework.base.AppException;
import com.google.gson.Gson;

import java.util.Hashtable;

import ks.cos.base.BaseRequestPackage;
import ks.cos.base.BaseResponsePackage;
import ks.cos.entity.XunjiaDeitailEntity;
import ks.cos.http.HttpResponse;
import ks.cos.http.McHttpClient;
import ks.cos.http.RequestPackage;
import ks.cos.http.ResponsePackage;

import org.json.JSONException;
import org.json.JSONObject;

public class XunjiaDetailHotTask extends BaseTask {
	public CommonResponse request(String Id) throws AppException {
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("orderId", Id);
		BaseRequestPackage requestPackage = getPackage();
		ResponsePackage responsePackage = new MCResponsePackage();
		CommonResponse responseObj = new CommonResponse();
		// The only parameter is orderId; with GET it goes out as a query parameter.
		requestPackage.setParams(params);
		McHttpClient.request(requestPackage, responsePackage);
		responsePackage.getResponseData(responseObj);

		return responseObj;
	}

	@Override
	protected String getURL() {
		return "https://www.service.example/app.php/CustomerApi/hotinquiryinfo";
	}

	/**
	 * setOk(true) runs only after getJsonObject and the "data" lookup succeed; a missing "data"
	 * key throws JSONException, which is printed and leaves entity null.
	 */
	private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {

		@Override
		protected void handleResponse(CommonResponse responseObj, String jsonStr) {
			try {
				JSONObject jsonObj = getJsonObject(responseObj, jsonStr);
				Gson gson = new Gson();
				responseObj.entity = gson.fromJson(
						jsonObj.get("data").toString(),
						XunjiaDeitailEntity.class);
				responseObj.setOk(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	public static class CommonResponse extends HttpResponse {
		private static final long serialVersionUID = 3946402448890080750L;
		public XunjiaDeitailEntity entity;

	}

	@Override
	protected int getHttpType() {
		// Without this override the task would use the base class's default HTTP method.
		return RequestPackage.TYPE_GET;
	}

}
