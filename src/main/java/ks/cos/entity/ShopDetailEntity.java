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

	public void setKeepsake(String keepsake) {
		this.keepsake = keepsake;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
