/*
 * Sends a multipart POST through xUtils, turning File values into file parts and every other value
 * into text via toString. It logs the request and calls back asynchronously.
 */
package ks.cos.utils;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Map;

public class FileUploadUtils {

	public static void uploadPhoto(String url, Map<String, Object> map, RequestCallBack<String> callBack) {
		RequestParams params = new RequestParams();
		for(String key : map.keySet()){
			Object obj = map.get(key);
			if(obj instanceof File){
				params.addBodyParameter(key, (File)obj);
			}else{
				// A null value reaches this branch and throws NullPointerException.
				params.addBodyParameter(key, obj.toString());
			}
		}
		LogUtils.e(NetUtils.LOG, "POST--->");
		LogUtils.e(NetUtils.LOG, "URL    =    " + url);
		LogUtils.e(NetUtils.LOG, "Param  =    " + new Gson().toJson(map));

		HttpUtils http = new HttpUtils();
		http.configTimeout(30000);
		http.configSoTimeout(30000);
		http.send(HttpRequest.HttpMethod.POST, url, params, callBack);
	}

}
