/*
 * Requests a payment for an order and turns the reply's "data" object into a WxpayEntity. request
 * puts the amount and a suffixed order number into a Hashtable, attaches it to the package from
 * getPackage, and hands that package and a private response package to McHttpClient. The response
 * package's handleResponse then parses the JSON into the CommonResponse that request returns.
 */
package ks.cos.protocol;

import com.framework.base.AppException;
import com.google.gson.Gson;

import java.util.Hashtable;

import ks.cos.base.BaseRequestPackage;
import ks.cos.base.BaseResponsePackage;
import ks.cos.entity.WxpayEntity;
import ks.cos.http.HttpResponse;
import ks.cos.http.McHttpClient;
import ks.cos.http.ResponsePackage;

import org.json.JSONException;
import org.json.JSONObject;

public class WxpayTask extends BaseTask {

	/**
	 * Requests a WeChat payment; type 1 marks the order number with "-D", any other type with "-Y".
	 */
	public CommonResponse request(String out_trade_no, String totalAmount, int type)
			throws AppException {
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("totalAmount", totalAmount);
		// The suffixed number goes into both out_trade_no and body; for example "1001" with type 2
		// becomes "1001-Y" in each.
		if (type == 1) {
			params.put("out_trade_no", out_trade_no+"-D");
			params.put("body", "订单："+out_trade_no+"-D");			
		} else {
			params.put("out_trade_no", out_trade_no+"-Y");
			params.put("body", "订单："+out_trade_no+"-Y");	
		}

		BaseRequestPackage requestPackage = getPackage();
		ResponsePackage responsePackage = new MCResponsePackage();
		CommonResponse responseObj = new CommonResponse();

		requestPackage.setParams(params);
		McHttpClient.request(requestPackage, responsePackage);
		// The reply is read from responsePackage only after the request call that was given it, so
		// these two calls keep this order.
		responsePackage.getResponseData(responseObj);

		return responseObj;
	}

	@Override
	protected String getURL() {
		return
		"https://www.service.example/app.php/wxpay/api";
	}

	/**
	 * Parses the reply for request: the "data" value is turned back into text and mapped by Gson
	 * onto WxpayEntity.
	 */
	private class MCResponsePackage extends BaseResponsePackage<CommonResponse> {

		@Override
		protected void handleResponse(CommonResponse responseObj, String jsonStr) {
			try {
				JSONObject jsonObj = getJsonObject(responseObj, jsonStr);
				Gson gson = new Gson();
				responseObj.entity = gson.fromJson(jsonObj.get("data").toString(), WxpayEntity.class);
				
				 responseObj.setOk(true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Result of request; entity is null unless handleResponse parsed "data".
	 */
	public static class CommonResponse extends HttpResponse {
		private static final long serialVersionUID = 3946402448890080750L;
		public WxpayEntity entity;
	}
}
