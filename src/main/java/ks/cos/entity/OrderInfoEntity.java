/*
 * Carries one order as a flat record. It holds order id and number, customer and guide ids, start
 * and end dates with time slots, city ids and names, type id and name, state, currency id, head
 * count, discount, and price, deposit and balance amounts. It also holds nested guide, score and
 * coupon objects. Ids and money figures are strings, while slots, states, counts and discount are
 * ints. Nothing here checks that ids match names or that amounts add up.
 */
package ks.cos.entity;

public class OrderInfoEntity {
	private String orderId;
	private String orderNum;
	/**
	 * Customer and guide ids are strings here, while GuideEvalueEntity and ReleaseEntity hold
	 * cusId as an int, so convert when copying between them.
	 */
	private String cusId;
	private String guideId;
	private String startDate;
	private String endDate;
	/**
	 * Time slots are ints here, but TravelsEntity stores its slot fields as strings.
	 */
	private int sTimeslot;
	private int scityId;
	private int eTimeslot;
	private int ecityId;
	private int TypeId;
	private int State;
	private int currencyId;
	private String scity;
	private String ecity;
	private String Type;
	private int Count;
	private int Discount;
	/**
	 * Quote, order price, deposit, remaining deposit and balance are strings. No rounding or
	 * arithmetic happens here, so parse them before summing or comparing.
	 */
	private String quotePrice;
	private String orderPrice;
	private String Deposit;
	private String Balance;
	private String DepositLast;
	private OrderGuideEntity guide;
	private String Title;
	/**
	 * Named Score but typed as an evaluation object, so getScore returns that object rather than a
	 * number.
	 */
	private EvalueEntity Score;
	private CoupEntity cou;
	/**
	 * An int flag with no values defined in this class; it starts at 0.
	 */
	private int cusConfirm;

	public int getCusConfirm() {
		return cusConfirm;
	}

	public void setCusConfirm(int cusConfirm) {
		this.cusConfirm = cusConfirm;
	}

	public CoupEntity getCou() {
		return cou;
	}

	public void setCou(CoupEntity cou) {
		this.cou = cou;
	}

	public EvalueEntity getScore() {
		return Score;
	}

	public void setScore(EvalueEntity score) {
		Score = score;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public OrderGuideEntity getGuide() {
		return guide;
	}

	public void setGuide(OrderGuideEntity guide) {
		this.guide = guide;
	}

	public String getBalance() {
		return Balance;
	}

	public void setBalance(String balance) {
		Balance = balance;
	}

	public String getDepositLast() {
		return DepositLast;
	}

	public void setDepositLast(String depositLast) {
		DepositLast = depositLast;
	}

	public String getDeposit() {
		return Deposit;
	}

	public void setDeposit(String deposit) {
		Deposit = deposit;
	}

	public String getQuotePrice() {
		return quotePrice;
	}

	public void setQuotePrice(String quotePrice) {
		this.quotePrice = quotePrice;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public int getDiscount() {
		return Discount;
	}

	public void setDiscount(int discount) {
		Discount = discount;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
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

	public String getScity() {
		return scity;
	}

	public void setScity(String scity) {
		this.scity = scity;
	}

	public String getEcity() {
		return ecity;
	}

	public void setEcity(String ecity) {
		this.ecity = ecity;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public int getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(int currencyId) {
		this.currencyId = currencyId;
	}

	/**
	 * Accessors are named getsTimeslot and setsTimeslot, keeping the field's lower-case first
	 * letter rather than capitalizing it. Keep the getter and setter names consistent if either is
	 * renamed.
	 */
	public int getsTimeslot() {
		return sTimeslot;
	}

	public void setsTimeslot(int sTimeslot) {
		this.sTimeslot = sTimeslot;
	}

	public int getScityId() {
		return scityId;
	}

	public void setScityId(int scityId) {
		this.scityId = scityId;
	}

	public int geteTimeslot() {
		return eTimeslot;
	}

	public void seteTimeslot(int eTimeslot) {
		this.eTimeslot = eTimeslot;
	}

	public int getEcityId() {
		return ecityId;
	}

	public void setEcityId(int ecityId) {
		this.ecityId = ecityId;
	}

	public int getTypeId() {
		return TypeId;
	}

	public void setTypeId(int typeId) {
		TypeId = typeId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getCusId() {
		return cusId;
	}

	public void setCusId(String cusId) {
		this.cusId = cusId;
	}

	public String getGuideId() {
		return guideId;
	}

	public void setGuideId(String guideId) {
		this.guideId = guideId;
	}

}
