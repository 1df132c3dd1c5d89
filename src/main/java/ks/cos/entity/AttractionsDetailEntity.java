/*
 * Attraction detail that adds profile, address, website and notes to the AttractionsEntity list
 * fields, exposed through getters only.
 */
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

	public String getAddress() {
		return address;
	}

	public String getWebsite() {
		return website;
	}

	public String getNote() {
		return note;
	}
}
