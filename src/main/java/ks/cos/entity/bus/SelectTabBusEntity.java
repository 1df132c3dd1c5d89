/*
 * Immutable event that gives the index of the order tab to switch to.
 */
package ks.cos.entity.bus;

/**
 * 切换到第 position 个订单标签页
 */
public class SelectTabBusEntity {
	private int position;

	public SelectTabBusEntity(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}
}
