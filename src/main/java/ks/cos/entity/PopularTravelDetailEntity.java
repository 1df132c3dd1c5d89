/*
 * Itinerary detail that adds capacity, guide type, booking conditions, services and description to
 * the list item; count is the only numeric field it adds.
 */
package ks.cos.entity;

/**
 * 热门行程详情
 */
public class PopularTravelDetailEntity extends PopularTravelEntity {
	private int count;// 最多人数
	private String type;// 导游类型
	private String condition;// 预订条件
	private String service;// 服务内容
	private String description;// 行程描述

	public int getCount() {
		return count;
	}

	public String getType() {
		return type;
	}

	public String getCondition() {
		return condition;
	}

	public String getService() {
		return service;
	}

	public String getDescription() {
		return description;
	}
}
