/*
 * Immutable event that names the tapped inquiry by its list index.
 */
package ks.cos.entity.bus;

/**
 * 点击第 position 条询价单
 */
public class ClickXundanBusEntity {
	private int position;

	public ClickXundanBusEntity(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}
}
