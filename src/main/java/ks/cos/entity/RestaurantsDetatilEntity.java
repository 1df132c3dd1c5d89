/*
 * Restaurant detail that adds profile, website, cuisine, menu text and an image list to the list
 * item; the image list is returned as stored.
 */
package ks.cos.entity;

import java.util.List;

/**
 * 餐厅详情
 */
public class RestaurantsDetatilEntity extends RestaurantsEntity {
	private String profile;// 简介
	private String website;
	private String cuisine;// 美食
	private String menu;// 菜单
	private List<ImageEntity> imgs;

	public String getProfile() {
		return profile;
	}

	public String getWebsite() {
		return website;
	}

	public String getCuisine() {
		return cuisine;
	}

	public String getMenu() {
		return menu;
	}

	public List<ImageEntity> getImgs() {
		return imgs;
	}
}
