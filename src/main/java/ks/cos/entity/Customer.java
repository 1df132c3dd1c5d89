/*
 * Login result for a customer, holding the id, activation flag and push state as ints.
 */
package ks.cos.entity;

/**
 * 登录返回的客户
 */
public class Customer {
	private int cusId;
	private int activate;// 1 须先完善资料
	private int state;// 推送状态，0 为开启推送，1 为免打扰

	public int getCusId() {
		return cusId;
	}

	public int getActivate() {
		return activate;
	}

	public int getState() {
		return state;
	}
}
