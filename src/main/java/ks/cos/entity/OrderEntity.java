/*
 * Order list item that adds only a hot-itinerary flag to OrderInfoEntity.
 */
package ks.cos.entity;

/**
 * 订单列表项
 */
public class OrderEntity extends OrderInfoEntity {
	private boolean hot;// 热门行程订单

	public boolean isHot() {
		return hot;
	}
}
