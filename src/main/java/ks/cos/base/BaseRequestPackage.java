/*
 * Base for request descriptions: subclasses give the URL, and mParams is turned either into a
 * query string for GET or a UTF-8 form entity for POST. Headers start empty, timeouts depend on
 * whether the network type is wifi, and the request type defaults to GET, so subclasses override
 * only what differs.
 */
package ks.cos.base;

import com.framework.utils.NetWorkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Set;

import ks.cos.app.MCApplication;
import ks.cos.http.RequestPackage;
import ks.cos.utils.LogUtils;
import ks.cos.utils.NetUtils;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * 请求数据基类<br>
 * <p/>
 * 用于封装请求中需共有的数据<br>
 * 用于封装请求响应头数据<br>
 * 用于封装httpsetting的数据 <br>
 */
public abstract class BaseRequestPackage implements RequestPackage {

    /**
     * Hashtable rejects null keys and values, so every entry read below is non-null.
     */
    protected Hashtable<String, Object> mParams;

    /**
     * Returns the live table, not a copy, so changes by callers affect the next request built.
     */
    public Hashtable<String, Object> getParams() {
        return mParams;
    }

    public void setParams(Hashtable<String, Object> params) {
        this.mParams = params;
    }


    @Override
    public String getGetRequestParams() {
        StringBuilder sb = new StringBuilder();

        // url
        sb.append(getUrl());

        Hashtable<String, Object> map = mParams;
        if (map != null && !map.isEmpty()) {
            Set<String> keys = map.keySet();
            // Example: for "/list?a=1" an "&" is added, for "/list?" nothing, and for "/list" a
            // "?" before the first parameter.
            if (sb.toString().contains("?")) {
                if (!sb.toString().endsWith("?")) {
                    sb.append("&");
                }
            } else {
                sb.append("?");
            }
            // Hashtable iteration order is unspecified, so parameter order in the URL is not
            // stable. Values are URL-encoded as UTF-8.
            for (String key : keys) {
                try {
                    // Only values are URL-encoded, keys are written as given; a value "a b"
                    // becomes "a+b".
                    sb.append(key).append("=").append(URLEncoder.encode(String.valueOf(map.get(key)), "UTF-8")).append("&");
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform must support, so this branch is not
                    // reached in practice.
                    e.printStackTrace();
                }
            }

            // 删除最后一个&
            sb.deleteCharAt(sb.length() - 1);
        }

        LogUtils.e(NetUtils.LOG,"GET--->");
        LogUtils.e(NetUtils.LOG,"URL    =    " + sb.toString());

        return sb.toString();
    }

    /**
     * Post请求的表单实体.<br>
     * 该方法是{@link RequestPackage#getPostRequestEntity()}
     * 接口中的方法<br>
     */
    @Override
    public HttpEntity getPostRequestEntity() {

        Hashtable<String, Object> params = getParams();
        // With no parameters no entity is built and null is returned.
        if (params != null && params.size() > 0) {

            ArrayList<BasicNameValuePair> paramsList = new ArrayList<>();

            Set<String> keys = params.keySet();
            BasicNameValuePair valuePair;
            for (String key : keys) {
                // Values are turned into text by string concatenation, so numbers and other
                // objects are sent as their toString form.
                valuePair = new BasicNameValuePair(key, params.get(key) + "");
                paramsList.add(valuePair);
            }

            LogUtils.e(NetUtils.LOG,"POST--->");
            LogUtils.e(NetUtils.LOG,"URL    =    " + getUrl());
            LogUtils.e(NetUtils.LOG,"Param  =    " + params.toString());

            // 将参数封装成Entity以Post方式发送
            UrlEncodedFormEntity entity = null;
            try {
                entity = new UrlEncodedFormEntity(paramsList, "utf-8");

            } catch (UnsupportedEncodingException e) {
            }

            // Stays null only if the form entity could not be built with UTF-8.
            return entity;
        } else {
            return null;

        }

    }

    @Override
    public Hashtable<String, String> getRequestHeaders() {
        // Starts empty; subclasses override to add headers.
        Hashtable<String, String> headers = new Hashtable<>();

        return headers;
    }


    @Override
    public Hashtable<String, Object> getSettings() {
        Hashtable<String, Object> params = new Hashtable<>();
        String net = NetWorkUtil.getNetworkType(MCApplication.getContext());

        // Wifi gets 10000 for both the connect and socket timeout; any other or unknown network
        // type gets 16000.
        if ("wifi".equals(net)) {
            params.put("conn-timeout", 10000);
            params.put("socket-timeout", 10000);
        } else {
            params.put("conn-timeout", 16000);
            params.put("socket-timeout", 16000);
        }

        return params;
    }


    @Override
    public int getRequestType() {
        return TYPE_GET;
    }
}
