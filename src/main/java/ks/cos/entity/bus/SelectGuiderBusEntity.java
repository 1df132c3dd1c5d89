/*
 * Immutable event that gives the chosen guide's index in the quote list.
 */
package ks.cos.entity.bus;

/**
 * 选中第 position 位报价导游
 */
public class SelectGuiderBusEntity {
	private int position;

	public SelectGuiderBusEntity(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}
}
