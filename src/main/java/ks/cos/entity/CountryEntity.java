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

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public List<CityEntity> getCity() {
		return city;
	}

	public void setCity(List<CityEntity> city) {
		this.city = city;
	}
}
