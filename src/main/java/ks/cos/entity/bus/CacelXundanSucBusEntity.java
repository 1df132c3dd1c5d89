/*
 * Immutable event that carries the cancelled inquiry's id as a string.
 */
package ks.cos.entity.bus;

/**
 * 询价单已取消，id 为询价单 id
 */
public class CacelXundanSucBusEntity {
	private String id;

	public CacelXundanSucBusEntity(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
