/*
 * Shopping-spot detail that adds specialties, website, notes and phone to the list item, all
 * read-only strings.
 */
package ks.cos.entity;

/**
 * 购物点详情
 */
public class ShopDetailEntity extends ShopEntity {
	private String keepsake;// 特产
	private String website;
	private String note;// 注意事项
	private String phone;

	public String getKeepsake() {
		return keepsake;
	}

	public String getWebsite() {
		return website;
	}

	public String getNote() {
		return note;
	}

	public String getPhone() {
		return phone;
	}
}
