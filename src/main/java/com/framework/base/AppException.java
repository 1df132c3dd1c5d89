/*
 * Checked exception holding either a failure message or the underlying cause.
 */
package com.framework.base;

/**
 * 请求失败时抛出的异常（连接失败或服务器无正常应答）
 */
public class AppException extends Exception {

    public AppException(String message) {
        super(message);
    }

    public AppException(Throwable cause) {
        super(cause);
    }
}
