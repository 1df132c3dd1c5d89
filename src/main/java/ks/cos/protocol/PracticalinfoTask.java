/*
 * Loads one practical-info detail. request sends practicalId and passes the package and an
 * MCResponsePackage handler to McHttpClient.request. It then hands a fresh CommonResponse to
 * getResponseData for the handler to fill. The handler maps the data object onto a
 * PracticalinfoEntity with Gson and marks the response ok.
 */
package ks.cos.protocol;

import com.framework.base.AppException;
import com.google.gson.Gson;

import java.util.Hashtable;

import ks.cos.base.BaseRequestPackage;
import ks.cos.base.BaseResponsePackage;
import ks.cos.entity.PracticalinfoEntity;
import ks.cos.http.HttpResponse;
import ks.cos.http.McHttpClient;
import ks.cos.http.ResponsePackage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取实用百科详情网络请求
 * 
 */
public class PracticalinfoTask extends BaseTask {

	/**
	 * There is no getHttpType override, so the HTTP method is whatever BaseTask supplies.
	 */
	@Override
	protected String getURL() {
		return "http://www.travelguide.example/app.php/guideapi/practicalinfo";
	}

	private class MCResponsePackage extends
			BaseResponsePackage<CommonResponse> {

		@Override
		protected void handleResponse(CommonResponse responseObj,
				String jsonStr) {
			try {
				JSONObject jsonObj = getJsonObject(responseObj, jsonStr);
				// Without data the preset default entity stays in place, and the response is still
				// flagged ok.
				if (haveData(jsonObj)) {
					// A missing or non-object data value throws JSONException, so setOk(true) is
					// skipped.
					JSONObject dataJSON = jsonObj
							.getJSONObject("data");
					if (dataJSON != null) {
						responseObj.practicalinfoEntity = new Gson()
								.fromJson(dataJSON.toString(),
										PracticalinfoEntity.class);
					}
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
		 * Preset to an empty entity so callers never get null; a successful parse replaces it.
		 */
		public PracticalinfoEntity practicalinfoEntity = new PracticalinfoEntity();
	}

	public CommonResponse request(String practicalId) throws AppException {

		Hashtable<String, Object> params = new Hashtable<String, Object>();
		// A null practicalId makes Hashtable.put throw NullPointerException before any request is
		// made.
		params.put("practicalId", practicalId);

		BaseRequestPackage requestPackage = getPackage();
		ResponsePackage responsePackage = new MCResponsePackage();
		CommonResponse responseObj = new CommonResponse();

		requestPackage.setParams(params);
		McHttpClient.request(requestPackage, responsePackage);
		responsePackage.getResponseData(responseObj);

		return responseObj;
	}

}
