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

	public void setBusage(String busage) {
		this.busage = busage;
	}

	public String getDriving() {
		return driving;
	}

	public void setDriving(String driving) {
		this.driving = driving;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getSeating() {
		return seating;
	}

	public void setSeating(String seating) {
		this.seating = seating;
	}

	public List<ImageEntity> getImgs() {
		return imgs;
	}

	public void setImgs(List<ImageEntity> imgs) {
		this.imgs = imgs;
	}
}
