/*
 * Immutable request event with the same shape as CompleteOrderSucBusEntity, but sent to ask for
 * completion rather than to report it.
 */
package ks.cos.entity.bus;

/**
 * 要完成订单 id；showDetail 时完成后打开订单详情
 */
public class FinishOrderBusEntity {
	private String id;
	private boolean showDetail;

	public FinishOrderBusEntity(String id, boolean showDetail) {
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
