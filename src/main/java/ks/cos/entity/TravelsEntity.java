/*
 * Records one guide schedule entry: entry and guide ids, start and end dates, countries, cities
 * and time slots, a work state and a change flag. Every value except the flag is a string.
 * Comparing dates or slots therefore needs parsing by the caller.
 */
package ks.cos.entity;

public class TravelsEntity {

	private String Id;
	private String guideId;
	private String startDate;// 开始时间
	private String endDate;// 结束时间
	private String scountryId;// 开始国家id
	private String scityId;// 开始城市id
	private String ecountryId;// 结束国家id
	private String ecityId;// 结束城市id
	/**
	 * Slots are strings here but ints in OrderInfoEntity and ReleaseEntity.
	 */
	private String sTimeslot;// 开始时间段
	private String eTimeslot;// 结束时间段
	/**
	 * State is a string, so compare it with "0" or "1" rather than as a number. Any other string
	 * is stored unchecked.
	 */
	private String State;// 工作状态   0 不确定  1  确定
	/**
	 * A primitive boolean, so it starts false. Its getter is isHaveChange, the bean form for
	 * boolean properties.
	 */
	private boolean haveChange;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getGuideId() {
		return guideId;
	}

	public void setGuideId(String guideId) {
		this.guideId = guideId;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}


	public String getScityId() {
		return scityId;
	}

	public void setScityId(String scityId) {
		this.scityId = scityId;
	}

	public String getEcityId() {
		return ecityId;
	}

	public void setEcityId(String ecityId) {
		this.ecityId = ecityId;
	}

	public String getsTimeslot() {
		return sTimeslot;
	}

	public void setsTimeslot(String sTimeslot) {
		this.sTimeslot = sTimeslot;
	}

	public String geteTimeslot() {
		return eTimeslot;
	}

	public void seteTimeslot(String eTimeslot) {
		this.eTimeslot = eTimeslot;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}
	public boolean isHaveChange() {
		return haveChange;
	}
	public void setHaveChange(boolean haveChange) {
		this.haveChange = haveChange;
	}
	public String getScountryId() {
		return scountryId;
	}
	public void setScountryId(String scountryId) {
		this.scountryId = scountryId;
	}
	public String getEcountryId() {
		return ecountryId;
	}
	public void setEcountryId(String ecountryId) {
		this.ecountryId = ecountryId;
	}

}
