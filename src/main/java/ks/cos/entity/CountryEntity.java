/*
 * Read-only country with its nested list of cities, returned as the stored list rather than a
 * copy.
 */
package ks.cos.entity;

import java.util.List;

/**
 * 国家及其城市
 */
public class CountryEntity {
	private String countryId;
	private String countryName;
	private List<CityEntity> city;

	public String getCountryId() {
		return countryId;
	}

	public String getCountryName() {
		return countryName;
	}

	public List<CityEntity> getCity() {
		return city;
	}
}
