/*
 * Inquiry list item that adds the quote count, time left and order type to the fields inherited
 * from OrderInfoEntity; exposed through getters only.
 */
package ks.cos.entity;

/**
 * 询价单列表项
 */
public class AskOrderEntity extends OrderInfoEntity {
	private int guideCount;// 已报价导游数
	private String guideLast;// 询价剩余时间
	private String ordertype;// "hottravel" 为热门行程询价

	public int getGuideCount() {
		return guideCount;
	}

	public String getGuideLast() {
		return guideLast;
	}

	public String getOrdertype() {
		return ordertype;
	}
}
