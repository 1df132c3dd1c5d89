/*
 * A constants holder with one public string and no methods.
 */
package ks.cos.utils;

public class NetUtils {

	/** 网络请求日志的TAG */
	public static final String LOG = "http";
}
