/*
 * Read-only itinerary list item. It holds start and end city names, the length in whole days, and
 * a price kept as a string next to its currency. The image is a PopularImageEntity rather than a
 * plain URL.
 */
package ks.cos.entity;

/**
 * 热门行程列表项
 */
public class PopularTravelEntity {
	private String id;
	private String title;
	private int days;
	private String scity;
	private String ecity;
	private String currency;
	private String price;
	private PopularImageEntity img;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getDays() {
		return days;
	}

	public String getScity() {
		return scity;
	}

	public String getEcity() {
		return ecity;
	}

	public String getCurrency() {
		return currency;
	}

	public String getPrice() {
		return price;
	}

	public PopularImageEntity getImg() {
		return img;
	}
}
