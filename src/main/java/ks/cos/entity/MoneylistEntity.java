/*
 * One billing record, read-only. Order number, money, customer id and payment time all stay as
 * strings, and the paid state is a string flag too.
 */
package ks.cos.entity;

/**
 * 账单记录
 */
public class MoneylistEntity {
	private String orderNum;
	private String endDate;// 付款时间
	private String nickname;
	private String money;
	private String state;// "1" 已付
	private String imgURL;
	private String cusId;

	public String getOrderNum() {
		return orderNum;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getNickname() {
		return nickname;
	}

	public String getMoney() {
		return money;
	}

	public String getState() {
		return state;
	}

	public String getImgURL() {
		return imgURL;
	}

	public String getCusId() {
		return cusId;
	}
}
