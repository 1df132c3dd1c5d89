/*
 * Sends the fields of a ReleaseEntity and collects attractions from the reply. BeanToMap.beanToMap
 * turns the entity into the parameter table, and request passes it with an MCResponsePackage
 * handler to McHttpClient.request. It then hands a fresh CommonResponse to getResponseData. The
 * handler reads data.attrs, appends one AttractionsEntity per element via Gson, and then flags the
 * response ok.
 */
package ks.cos.protocol;

import com.framework.base.AppException;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Hashtable;

import ks.cos.base.BaseRequestPackage;
import ks.cos.base.BaseResponsePackage;
import ks.cos.entity.AttractionsEntity;
import ks.cos.entity.ReleaseEntity;
import ks.cos.http.HttpResponse;
import ks.cos.http.McHttpClient;
import ks.cos.http.ResponsePackage;
import ks.cos.utils.BeanToMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布热门旅行预订网络请求
 * 
 */
public class ReleaseHotTask extends BaseTask {

	/**
	 * There is no getHttpType override, so BaseTask decides the method.
	 */
	@Override
	protected String getURL() {
		return "http://www.travelguide.example/app.php/CustomerApi/bookhottravel";
	}

	private class MCResponsePackage extends
			BaseResponsePackage<CommonResponse> {

		@Override
		protected void handleResponse(CommonResponse responseObj,
				String jsonStr) {
			try {
				JSONObject jsonObj = getJsonObject(responseObj, jsonStr);
				// Missing data leaves attractionsEntities empty, while the response is still
				// marked ok.
				if (haveData(jsonObj)) {
					JSONObject dataJSON = jsonObj
							.getJSONObject("data");
					if (dataJSON != null) {
						// getJSONArray throws JSONException if attrs is absent, which skips
						// setOk(true).
						JSONArray jsonArray = dataJSON
								.getJSONArray("attrs");
						if (jsonArray != null && jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								// Entries are appended in array order, so two attrs yield two
								// entries.
								responseObj.attractionsEntities
										.add(new Gson().fromJson(
												jsonArray.get(i).toString(),
												AttractionsEntity.class));

							}
						}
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
		 * Starts empty so the caller can iterate it without a null check.
		 */
		public ArrayList<AttractionsEntity> attractionsEntities = new ArrayList<AttractionsEntity>();
	}

	public CommonResponse request(ReleaseEntity entity) throws AppException {

		// Parameter names and values come entirely from BeanToMap; request adds no keys of its
		// own.
		Hashtable<String, Object> params = BeanToMap.beanToMap(entity);

		BaseRequestPackage requestPackage = getPackage();
		ResponsePackage responsePackage = new MCResponsePackage();
		CommonResponse responseObj = new CommonResponse();

		requestPackage.setParams(params);
		McHttpClient.request(requestPackage, responsePackage);
		responsePackage.getResponseData(responseObj);

		return responseObj;
	}

}
