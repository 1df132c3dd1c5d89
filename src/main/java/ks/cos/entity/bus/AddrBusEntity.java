/*
 * Immutable event that carries which address picker fired and the list index that was picked.
 */
package ks.cos.entity.bus;

/**
 * 选中国家或城市：type 1/3 为出发/结束国家，2/4 为出发/结束城市，position 为列表位置
 */
public class AddrBusEntity {
	private int type;
	private int position;

	public AddrBusEntity(int type, int position) {
		this.type = type;
		this.position = position;
	}

	public int getType() {
		return type;
	}

	public int getPosition() {
		return position;
	}
}
