/*
 * Base for the request tasks: a subclass supplies the endpoint and, if needed, the HTTP method,
 * and getPackage wraps both in a request package. Replies are parsed by getJsonObject, which fills
 * the shared status fields. haveData and has test whether a key holds usable content.
 */
package ks.cos.protocol;

import android.text.TextUtils;

import java.util.Hashtable;

import ks.cos.base.BaseRequestPackage;
import ks.cos.http.HttpResponse;
import ks.cos.http.RequestPackage;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseTask {
	
	protected abstract String getURL();
	
	/**
	 * The anonymous package reads its URL and type through the overridable methods on every call,
	 * so a subclass overriding getHttpType changes the method sent.
	 */
	protected BaseRequestPackage getPackage() {
		return new BaseRequestPackage() {
			@Override
			public String getUrl() {
				return BaseTask.this.getURL();
			}

			@Override
			public int getRequestType() {
				return getHttpType();
			}
		};
	}
	
	/**
	 * Default request type is TYPE_POST; tasks that send GET override this.
	 */
	protected int getHttpType() {
		return RequestPackage.TYPE_POST;
	}
	
	protected Hashtable<String, Object> getHashtable() {
		return new Hashtable<String, Object>();
	}
	
	/**
	 * True only when "data" exists and its text is neither empty nor "null". JSON null prints as
	 * "null", so it counts as absent, while an empty array prints "[]" and counts as present. A
	 * JSONException is logged and yields false.
	 */
	protected boolean haveData(JSONObject jsonObj) {
		try {
			if (jsonObj.has("data") && jsonObj.get("data") != null && !TextUtils.isEmpty(jsonObj.get("data").toString())
					&& !"null".equals(jsonObj.get("data").toString())) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * State read by has(); setJSONObject must run before has() is used.
	 */
	private JSONObject jsonObject;
	protected void setJSONObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}
	
	protected boolean has(String key) {
		try {
			if (jsonObject.has(key) && jsonObject.get(key) != null && !TextUtils.isEmpty(jsonObject.get(key).toString())
					&& !"null".equals(jsonObject.get(key).toString())) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * statusCode is required, and a missing key throws JSONException. "message" is preferred, with
	 * "dateCreated" as the fallback, which also throws if absent. success is true only when the
	 * code equals "E0000001". The parsed object is returned so callers can read the payload.
	 */
	protected JSONObject getJsonObject(HttpResponse responseObj, String value) throws JSONException {
		JSONObject jsonObj = new JSONObject(value);
		responseObj.setCode(jsonObj.getString("statusCode"));
		if(jsonObj.has("message")){
			responseObj.setMsg(jsonObj.getString("message"));
		}else{
			responseObj.setMsg(jsonObj.getString("dateCreated"));
		}
		responseObj.setSuccess("E0000001".equals(responseObj.getCode()));
		return jsonObj;
	}
}
