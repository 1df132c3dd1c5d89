/*
 * Immutable event that carries the number of the order that was evaluated.
 */
package ks.cos.entity.bus;

/**
 * 订单已评价
 */
public class EvalueSucBusEntity {
	private String orderNum;

	public EvalueSucBusEntity(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getOrderNum() {
		return orderNum;
	}
}
