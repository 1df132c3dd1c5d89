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

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public String getScity() {
		return scity;
	}

	public void setScity(String scity) {
		this.scity = scity;
	}

	public String getEcity() {
		return ecity;
	}

	public void setEcity(String ecity) {
		this.ecity = ecity;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public PopularImageEntity getImg() {
		return img;
	}

	public void setImg(PopularImageEntity img) {
		this.img = img;
	}
}
