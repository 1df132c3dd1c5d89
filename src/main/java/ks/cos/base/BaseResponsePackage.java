/*
 * Response base that stores the raw reply bytes given to setContext and, when getResponseData is
 * called, decodes them with the platform default charset, logs them and hands the text to the
 * subclass's handleResponse. Nothing happens for null or empty data, and any exception from
 * handling is caught and logged with the raw text.
 */
package ks.cos.base;

import com.framework.base.LogUtil;

import ks.cos.http.ResponsePackage;
import ks.cos.utils.AppUtils;
import ks.cos.utils.LogUtils;
import ks.cos.utils.NetUtils;

public abstract class BaseResponsePackage<T> implements ResponsePackage<T> {

    private byte[] mData;

    @Override
    public void getResponseData(T t) {
        if (mData != null && mData.length > 0) {
            // Decoded with the platform default charset, not an explicit one.
            String source = new String(mData);
            try {
                LogUtils.e(NetUtils.LOG,"Return =   " + t.toString());
                LogUtils.e(NetUtils.LOG,"Return =   " + AppUtils.unicodeToUtf8(source));

                handleResponse(t, source);

            } catch (Exception e) {
                LogUtil.e("response", "error_source:" + source);
                e.printStackTrace();
            }
        }

    }

    @Override
    public void setContext(byte[] data) {
        this.mData = data;
    }


    /**
     * 处理得到的请求数据
     *
     * @param response
     */
    protected abstract void handleResponse(T t, String response);
}
