/*
 * Wraps the coupon list; getCou returns the stored list itself, so callers can change it.
 */
package ks.cos.entity;

import java.util.ArrayList;

/**
 * 确认订单时的信息：可用优惠券
 */
public class ComfirmInforEntity {
	private ArrayList<CoupEntity> cou;

	public ArrayList<CoupEntity> getCou() {
		return cou;
	}
}
