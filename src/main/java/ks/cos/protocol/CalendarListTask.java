/*
 * Fetches a guide's calendar by guide id with the default POST. Each element of the reply's "data"
 * array is turned into a CalendarEntity with Gson, in array order.
 */
package ks.cos.protocol;

import com.framework.base.AppException;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Hashtable;

import ks.cos.base.BaseRequestPackage;
import ks.cos.base.BaseResponsePackage;
import ks.cos.entity.CalendarEntity;
import ks.cos.http.HttpResponse;
import ks.cos.http.McHttpClient;
import ks.cos.http.ResponsePackage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarListTask extends BaseTask {
	
	private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {

		@Override
		protected void handleResponse(CommonResponse responseObj, String jsonStr) {
			try {
				JSONObject jsonObj = getJsonObject(responseObj, jsonStr);
				// Missing, empty or null data leaves the list empty and still marks the response
				// ok. If data is present but not an array, getJSONArray throws and ok stays unset.
				if (haveData(jsonObj)) {
					JSONArray dataJSON = jsonObj.getJSONArray("data");
					if(dataJSON != null && dataJSON.length() > 0){
						for(int i = 0; i < dataJSON.length(); i++){
							// Each element's JSON text is parsed separately. For example, a
							// three-element array adds three entities.
							responseObj.calendarEntities.add(new Gson().fromJson(
									dataJSON.get(i).toString(), CalendarEntity.class));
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
		 * The list starts empty, so callers can iterate over it even when no data came back.
		 */
		public ArrayList<CalendarEntity> calendarEntities = new ArrayList<CalendarEntity>();
	}

	@Override
	protected String getURL() {
		return "https://www.tourguide.example/app.php/guideapi/calendar";
	}
	
	public CommonResponse request(int guideId) throws AppException {		
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		
		params.put("guideId", guideId);
	    
		BaseRequestPackage requestPackage = getPackage();
		ResponsePackage responsePackage = new MCResponsePackage();
		CommonResponse responseObj = new CommonResponse();
		requestPackage.setParams(params);
		McHttpClient.request(requestPackage, responsePackage);
		responsePackage.getResponseData(responseObj);

		return responseObj;
	}

}
