package ks.cos.entity;

/**
 * 景点详情
 */
public class AttractionsDetailEntity extends AttractionsEntity {
	private String profile;// 简介
	private String address;
	private String website;
	private String note;// 注意事项

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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
}
