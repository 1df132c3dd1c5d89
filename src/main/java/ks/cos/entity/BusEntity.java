/*
 * Read-only vehicle details for a guide. Car age, driving experience and seating are strings, not
 * numbers, and getImgs returns the stored list itself.
 */
package ks.cos.entity;

import java.util.List;

/**
 * 导游的车辆信息
 */
public class BusEntity {
	private String busage;// 车龄
	private String driving;// 驾龄
	private String brand;// 品牌
	private String seating;// 可乘坐人数
	private List<ImageEntity> imgs;// 车辆图片

	public String getBusage() {
		return busage;
	}

	public String getDriving() {
		return driving;
	}

	public String getBrand() {
		return brand;
	}

	public String getSeating() {
		return seating;
	}

	public List<ImageEntity> getImgs() {
		return imgs;
	}
}
