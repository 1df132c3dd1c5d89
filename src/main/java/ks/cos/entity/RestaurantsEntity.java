/*
 * Read-only restaurant list item with native and English names, cuisine type, contact, address and
 * one image URL; every field, the id included, is a string.
 */
package ks.cos.entity;

/**
 * 餐厅列表项
 */
public class RestaurantsEntity {
	private String id;
	private String name;
	private String EName;// 英文名
	private String type;// 菜系
	private String contact;// 联系方式
	private String address;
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

	public String getType() {
		return type;
	}

	public String getContact() {
		return contact;
	}

	public String getAddress() {
		return address;
	}

	public String getImgURL() {
		return imgURL;
	}
}
