/*
 * Fetches one page of popular travels with a GET. request puts the page number under "p" and
 * passes the package and an MCResponsePackage handler to McHttpClient.request. It then hands a
 * fresh CommonResponse to getResponseData, and the handler's handleResponse writes into that
 * object. The handler walks data.travels, turns each element into a PopularTravelEntity with Gson,
 * appends it to the list and flags the response ok.
 */
package ks.cos.protocol;

import com.framework.base.AppException;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Hashtable;

import ks.cos.base.BaseRequestPackage;
import ks.cos.base.BaseResponsePackage;
import ks.cos.entity.PopularTravelEntity;
import ks.cos.http.HttpResponse;
import ks.cos.http.McHttpClient;
import ks.cos.http.RequestPackage;
import ks.cos.http.ResponsePackage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取热门旅行网络请求
 * 
 */
public class PopularListTask extends BaseTask {

	@Override
	protected String getURL() {
		return "http://www.travelguide.example/app.php/CustomerApi/hottravel";
	}

	@Override
	protected int getHttpType() {
		return RequestPackage.TYPE_GET;
	}

	private class MCResponsePackage extends
			BaseResponsePackage<CommonResponse> {

		@Override
		protected void handleResponse(CommonResponse responseObj,
				String jsonStr) {
			try {
				JSONObject jsonObj = getJsonObject(responseObj, jsonStr);
				// When haveData is false the list stays empty, but the response is still flagged
				// ok.
				if (haveData(jsonObj)) {
					// getJSONObject and getJSONArray throw JSONException when data or travels is
					// absent or of the wrong type, and the throw skips setOk(true) below.
					JSONArray dataJSON = jsonObj.getJSONObject("data")
							.getJSONArray("travels");
					if (dataJSON != null && dataJSON.length() > 0) {
						for (int i = 0; i < dataJSON.length(); i++) {
							// Entries keep the array's order: an array of three elements yields
							// list entries 0 to 2, each built by a new Gson instance.
							responseObj.popularTravelEntities
									.add(new Gson().fromJson(
											dataJSON.get(i).toString(),
											PopularTravelEntity.class));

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
		 * Starts empty rather than null, so callers can iterate it even when nothing was parsed.
		 */
		public ArrayList<PopularTravelEntity> popularTravelEntities = new ArrayList<PopularTravelEntity>();
	}

	public CommonResponse request(int page) throws AppException {

		Hashtable<String, Object> params = new Hashtable<String, Object>();
		// The page is autoboxed to an Integer for the Hashtable, so request(2) sends p=2.
		params.put("p", page);

		BaseRequestPackage requestPackage = getPackage();
		ResponsePackage responsePackage = new MCResponsePackage();
		CommonResponse responseObj = new CommonResponse();

		requestPackage.setParams(params);
		McHttpClient.request(requestPackage, responsePackage);
		responsePackage.getResponseData(responseObj);

		return responseObj;
	}

}
