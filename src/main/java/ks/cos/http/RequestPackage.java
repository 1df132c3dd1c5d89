package ks.cos.http;

import java.util.Hashtable;

import org.apache.http.HttpEntity;

/**
 * 请求包
 */
public interface RequestPackage {


    // 请求类型
    public static final int TYPE_GET = 1, TYPE_POST = 2 ;


    /**
     * 获取请求提交目标链接
     *
     * @return  return request url
     */
    public String getUrl() ;


    /**
     * 获取请求的设置
     *
     * @return  return request settings
     */
    public Hashtable<String, Object> getSettings() ;


    /**
     * 获取POST请求的实体参数
     *
     * @return  return request entity
     */
    public HttpEntity getPostRequestEntity() ;


    /**
     * 获取GET请求的参数
     *
     * @return return request params
     */
    public String getGetRequestParams() ;


    /**
     * 获取请求的头部信息
     *
     * @return return reqeust headers
     */
    public Hashtable<String, String> getRequestHeaders() ;


    /**
     * 获取请求方式，GET或POST
     *
     * @return return request type
     */
    public int getRequestType() ;


}
