/*
 * Names the inquiry by list position, so the event only holds until the list changes.
 */
package ks.cos.entity.bus;

/**
 * 要取消第 position 条询价单
 */
public class CancelXundanBusEntity {
	private int position;

	public CancelXundanBusEntity(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}
}
