/*
 * Immutable event for a finished order id, with a flag that tells receivers whether to open its
 * detail screen next.
 */
package ks.cos.entity.bus;

/**
 * 订单已完成；showDetail 时打开订单详情
 */
public class CompleteOrderSucBusEntity {
	private String id;
	private boolean showDetail;

	public CompleteOrderSucBusEntity(String id, boolean showDetail) {
		this.id = id;
		this.showDetail = showDetail;
	}

	public String getId() {
		return id;
	}

	public boolean isShowDetail() {
		return showDetail;
	}
}
