/*
 * Read-only attraction list item whose text fields, opening hours and ticket price included, are
 * kept as free-form strings rather than typed values.
 */
package ks.cos.entity;

/**
 * 景点列表项
 */
public class AttractionsEntity {
	private String id;
	private String name;
	private String EName;// 英文名
	private String open;// 开放时间
	private String ticket;// 票价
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

	public String getOpen() {
		return open;
	}

	public String getTicket() {
		return ticket;
	}

	public String getImgURL() {
		return imgURL;
	}
}
