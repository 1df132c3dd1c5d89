/*
 * Immutable event with the paid order number and the order's new state as an int.
 */
package ks.cos.entity.bus;

/**
 * 订单 no 已支付，state 为新状态
 */
public class PaySucBusEntity {
	private String no;
	private int state;

	public PaySucBusEntity(String no, int state) {
		this.no = no;
		this.state = state;
	}

	public String getNo() {
		return no;
	}

	public int getState() {
		return state;
	}
}
