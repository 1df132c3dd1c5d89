/*
 * Read-only coupon for an order. The amount is a double, while the validity range stays as two
 * date strings that callers must parse.
 */
package ks.cos.entity;

/**
 * 订单可用的优惠券
 */
public class CoupEntity {
	private String id;
	private String title;
	private double money;// 金额
	private String currency;// 币种
	private String startDate;// yyyy-MM-dd
	private String endDate;// yyyy-MM-dd

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public double getMoney() {
		return money;
	}

	public String getCurrency() {
		return currency;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}
}
