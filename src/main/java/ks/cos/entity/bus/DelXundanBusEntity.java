/*
 * Immutable event that names the inquiry to delete by its list position.
 */
package ks.cos.entity.bus;

/**
 * 要删除第 position 条询价单
 */
public class DelXundanBusEntity {
	private int position;

	public DelXundanBusEntity(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}
}
