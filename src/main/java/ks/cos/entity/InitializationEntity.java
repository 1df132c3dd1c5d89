/*
 * Bundles start-up lookup data into one object: the country list, the guide type and guide level
 * lists (which share one element type), the currency list and a settings object. Each field is
 * null until its setter runs. The getters hand back the stored list itself rather than a copy.
 */
package ks.cos.entity;

import java.util.List;

public class InitializationEntity {

	private List<CountryEntity> countrys;
	
	/**
	 * Guide types and guide levels use the same element type, so only the field they sit in tells
	 * them apart.
	 */
	private List<BaseInitializationEntity> guidetypes;
	private List<BaseInitializationEntity> guidelevels;
	private List<CurrencysEntity> currencys;
	private SetmsgEntity setmsg;
	
	public List<CountryEntity> getCountrys() {
		return countrys;
	}

	public void setCountrys(List<CountryEntity> countrys) {
		this.countrys = countrys;
	}

	public List<BaseInitializationEntity> getGuidetypes() {
		return guidetypes;
	}

	public void setGuidetypes(List<BaseInitializationEntity> guidetypes) {
		this.guidetypes = guidetypes;
	}

	public List<BaseInitializationEntity> getGuidelevels() {
		return guidelevels;
	}

	public void setGuidelevels(List<BaseInitializationEntity> guidelevels) {
		this.guidelevels = guidelevels;
	}

	public SetmsgEntity getSetmsg() {
		return setmsg;
	}

	public void setSetmsg(SetmsgEntity setmsg) {
		this.setmsg = setmsg;
	}

	public List<CurrencysEntity> getCurrencys() {
		return currencys;
	}

	public void setCurrencys(List<CurrencysEntity> currencys) {
		this.currencys = currencys;
	}
	

}
