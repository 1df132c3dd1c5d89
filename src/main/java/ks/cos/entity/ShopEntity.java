/*
 * Read-only shopping-spot list item; besides names, address and image, it carries rebate
 * information as free text.
 */
package ks.cos.entity;

/**
 * 购物点列表项
 */
public class ShopEntity {
	private String id;
	private String name;
	private String EName;// 英文名
	private String address;
	private String rebate;// 返佣信息
	private String imgURL;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getEName() {
		return EName;
	}

	public String getAddress() {
		return address;
	}

	public String getRebate() {
		return rebate;
	}

	public String getImgURL() {
		return imgURL;
	}
}
