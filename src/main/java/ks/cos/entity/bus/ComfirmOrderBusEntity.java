/*
 * Immutable event that carries the confirmed inquiry number as a string.
 */
package ks.cos.entity.bus;

/**
 * 询价单已确认成订单，no 为询价单号
 */
public class ComfirmOrderBusEntity {
	private String no;

	public ComfirmOrderBusEntity(String no) {
		this.no = no;
	}

	public String getNo() {
		return no;
	}
}
