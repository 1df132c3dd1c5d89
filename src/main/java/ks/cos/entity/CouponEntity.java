/*
 * Holds one coupon's id, an integer state and a nested info object. Each value is read and written
 * through plain getters and setters. State starts at 0 and info starts at null until they are set.
 */
package ks.cos.entity;

public class CouponEntity {

	private String couId;
	private int State;
	private CouponInfoEntity info;

	public CouponInfoEntity getInfo() {
		return info;
	}
	public void setInfo(CouponInfoEntity info) {
		this.info=info;
	}
	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public String getCouId() {
		return couId;
	}

	public void setCouId(String couId) {
		this.couId = couId;
	}

}
