/*
 * Read-only prepayment parameters for a WeChat Pay request; every value, the timestamp included,
 * is a string passed through unchanged.
 */
package ks.cos.entity;

/**
 * 微信支付的预支付参数
 */
public class WxpayEntity {
	private String appid;
	private String partnerid;
	private String prepayid;
	private String noncestr;
	private String timestamp;
	/**
	 * Named packageValue because package is a Java keyword.
	 */
	private String packageValue;// 即 package
	private String sign;

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public String getSign() {
		return sign;
	}
}
