/*
 * A quoting guide plus a phone number, used for the guide attached to an order.
 */
package ks.cos.entity;

/**
 * 订单的导游
 */
public class OrderGuideEntity extends GuiderEntity {
	private String phone;

	public String getPhone() {
		return phone;
	}
}
