package ks.cos.http;

/**
 * 响应包
 */
public interface ResponsePackage<T> {

    /**
     * 获取response数据来填补对象
     *
     * @param obj data to be passed
     */
    void getResponseData(T obj);

    /**
     * 设置数据内容
     *
     * @param data the bytes of response data
     */
    void setContext(byte[] data);
}
