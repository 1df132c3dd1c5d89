/*
 * Read-only city id and name pair; the id is a string.
 */
package ks.cos.entity;

/**
 * 城市
 */
public class CityEntity {
	private String cityId;
	private String cityName;

	public String getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}
}
