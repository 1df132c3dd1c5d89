package ks.cos.entity.bus;

/**
 * 查看第 position 位导游的报价
 */
public class ShowPriceBusEntity {
	private int position;

	public ShowPriceBusEntity(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}
}
