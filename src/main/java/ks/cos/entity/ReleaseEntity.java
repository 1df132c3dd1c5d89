/*
 * Carries the inputs for launching a trip again. It holds a customer id, a popular-trip id, start
 * and end country and city ids, guide type and level ids, head counts, the travel purpose, extra
 * requests, dates and time slots. Every id and count except the customer id and the two slots is a
 * string. Parsing and range checks therefore fall to the caller.
 */
package ks.cos.entity;

/**
 * 再次行程发起
 * 
 *
 */
public class ReleaseEntity {
	private int cusId;// 客户ID;
	private String hottravelId;// 热门行程id
	private String scountryId;// cou id
	private String scityId;// city id
	private String ecountryId;// cou id
	private String ecityId;// city id
	/**
	 * Type and level ids are strings here, though OrderInfoEntity keeps its TypeId as an int.
	 */
	private String TypeId;// 导游类型id
	private String LevelId;// 导游等级id
	/**
	 * Count, Adult and Children are separate strings. Nothing here checks that adults plus
	 * children equal the count.
	 */
	private String Count;// 人数
	private String Adult;// 成人
	private String Children;// 儿童

	private String Travel;// 出行事由
	private String Message;// 附加要求

	/**
	 * Dates are plain strings, and no ordering between start and end is enforced. Each time slot
	 * is kept as an int apart from its date.
	 */
	private String startDate;// 开始时间
	private String endDate;// 结束时间
	private int sTimeslot;// 开始时间段
	private int eTimeslot;// 结束时间段

	public int getCusId() {
		return cusId;
	}

	public void setCusId(int cusId) {
		this.cusId = cusId;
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

	public String getScountryId() {
		return scountryId;
	}

	public void setScountryId(String scountryId) {
		this.scountryId = scountryId;
	}

	public String getScityId() {
		return scityId;
	}

	public void setScityId(String scityId) {
		this.scityId = scityId;
	}

	public String getEcountryId() {
		return ecountryId;
	}

	public void setEcountryId(String ecountryId) {
		this.ecountryId = ecountryId;
	}

	public String getEcityId() {
		return ecityId;
	}

	public void setEcityId(String ecityId) {
		this.ecityId = ecityId;
	}

	public String getTypeId() {
		return TypeId;
	}

	public void setTypeId(String typeId) {
		TypeId = typeId;
	}

	public String getLevelId() {
		return LevelId;
	}

	public void setLevelId(String levelId) {
		LevelId = levelId;
	}

	public String getCount() {
		return Count;
	}

	public void setCount(String count) {
		Count = count;
	}

	public String getAdult() {
		return Adult;
	}

	public void setAdult(String adult) {
		Adult = adult;
	}

	public String getChildren() {
		return Children;
	}

	public void setChildren(String children) {
		Children = children;
	}

	public String getTravel() {
		return Travel;
	}

	public void setTravel(String travel) {
		Travel = travel;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public int getsTimeslot() {
		return sTimeslot;
	}

	public void setsTimeslot(int sTimeslot) {
		this.sTimeslot = sTimeslot;
	}

	public int geteTimeslot() {
		return eTimeslot;
	}

	public void seteTimeslot(int eTimeslot) {
		this.eTimeslot = eTimeslot;
	}

	/**
	 * Stays null unless set; no code here fills it from the other fields.
	 */
	public String getHottravelId() {
		return hottravelId;
	}

	public void setHottravelId(String hottravelId) {
		this.hottravelId = hottravelId;
	}

}
