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

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCur() {
		return cur;
	}

	public void setCur(String cur) {
		this.cur = cur;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
