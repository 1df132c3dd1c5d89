/*
 * Holds app-wide settings as strings: an about text, customer booking, payment and questions URLs,
 * a service phone number, and order and inquiry state values. No field is parsed or validated, and
 * each stays null until set.
 */
package ks.cos.entity;

public class SetmsgEntity {
	private String about;
	private String cus_BookingURL;
	private String cus_ServiceTEL;
	private String cus_PayURL;
	private String cus_QuestionsURL;
	/**
	 * Both state settings are kept as strings, unlike the int state fields in OrderInfoEntity and
	 * CouponEntity.
	 */
	private String orders_state;
	private String inquiry_state;

	public String getInquiry_state() {
		return inquiry_state;
	}

	public void setInquiry_state(String inquiry_state) {
		this.inquiry_state = inquiry_state;
	}

	public String getOrders_state() {
		return orders_state;
	}

	public void setOrders_state(String orders_state) {
		this.orders_state = orders_state;
	}

	public String getCus_QuestionsURL() {
		return cus_QuestionsURL;
	}

	public void setCus_QuestionsURL(String cus_QuestionsURL) {
		this.cus_QuestionsURL = cus_QuestionsURL;
	}

	public String getCus_PayURL() {
		return cus_PayURL;
	}

	public void setCus_PayURL(String cus_PayURL) {
		this.cus_PayURL = cus_PayURL;
	}

	public String getCus_ServiceTEL() {
		return cus_ServiceTEL;
	}

	public void setCus_ServiceTEL(String cus_ServiceTEL) {
		this.cus_ServiceTEL = cus_ServiceTEL;
	}

	public String getCus_BookingURL() {
		return cus_BookingURL;
	}

	public void setCus_BookingURL(String cus_BookingURL) {
		this.cus_BookingURL = cus_BookingURL;
	}

	public String getAbout() {
		return about;
	}

	public void setAbout(String about) {
		this.about = about;
	}
}
