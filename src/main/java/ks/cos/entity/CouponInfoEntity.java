/*
 * Read-only coupon content. Unlike CoupEntity, the amount here is a string and the currency field
 * is named cur.
 */
package ks.cos.entity;

/**
 * 优惠券内容
 */
public class CouponInfoEntity {
	private String title;
	private String money;
	private String cur;// 币种
	private String startDate;// yyyy-MM-dd
	private String endDate;// yyyy-MM-dd

	public String getTitle() {
		return title;
	}

	public String getMoney() {
		return money;
	}

	public String getCur() {
		return cur;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}
}
