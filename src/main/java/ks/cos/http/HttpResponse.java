/*
 * Holds the common result fields of a service reply: code, message and a success flag, each with a
 * getter and setter, plus an ok flag. It implements Serializable, so instances of it and of its
 * subclasses can be written with Java serialization.
 */
package ks.cos.http;

import java.io.Serializable;

/**
 * 响应基类：服务返回的状态码、消息，是否成功（statusCode 为 E0000001），以及是否已解析
 */
public class HttpResponse implements Serializable {

    private String code;
    private String msg;
    private boolean success;
    /**
     * Only a setter exists for ok in this class.
     */
    private boolean ok;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }
}
