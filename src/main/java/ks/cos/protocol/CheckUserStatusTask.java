/*
 * Asks the server for a guide's vetting state by guide id. The integer "Activate" goes into status
 * and is mapped to a fixed message, and any server "message" is kept separately as reason.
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

public class CheckUserStatusTask extends BaseTask {
	
	private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {

		@Override
		protected void handleResponse(CommonResponse responseObj, String jsonStr) {
			try {
				JSONObject jsonObj = getJsonObject(responseObj, jsonStr);
				// When "Activate" is absent, status keeps the int default of 0 and is reported
				// with the status-0 text.
				if (jsonObj.has("Activate")) {
					responseObj.status = jsonObj.getInt("Activate");
				}
				// Values 0 through 6 each select one fixed text. For example, status 3 gives the
				// fourth text. Any other value leaves msg at its empty default.
				if(responseObj.status == 0) {
					responseObj.msg = "审核成功";
				} else if(responseObj.status == 1) {
					responseObj.msg = "登录未完善个人信息";
				} else if(responseObj.status == 2) {
					responseObj.msg = "完善信息但未申请加入";
				} else if(responseObj.status == 3) {
					responseObj.msg = "注册等待审核";
				} else if(responseObj.status == 4) {
					responseObj.msg = "修改信息等待审核";
				} else if(responseObj.status == 5) {
					responseObj.msg = "注册信息未通过审核";
				} else if(responseObj.status == 6) {
					responseObj.msg = "修改信息未通过审核";
				}
				// reason holds the server's own wording, separate from the fixed text in msg.
				if(jsonObj.has("message")){
					responseObj.reason = jsonObj.getString("message");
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
		 * The string fields start as "" so callers never see null when the reply omits them.
		 */
		public String msg = "";
		public int status;
		public String reason = "";
	}

	@Override
	protected String getURL() {
		return "https://www.tourguide.example/app.php/GuideApi/vetted";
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
