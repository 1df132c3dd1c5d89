/*
 * Holds a guide's quote for an order: the wage and tip amounts, the empty and day figures, the
 * total, and the currency, guide and order ids. Amounts are boxed Doubles that start null, so
 * unboxing an unset one throws NullPointerException. The ids are ints that start at 0.
 */
package ks.cos.entity;

public class SaveQuoteEntity {
	private Double Wages;
	private Double Empty;
	private Double Tip;
	private Double Bustip;
	private Double Traffictip;
	private Double Days;
	private Double Total;
	private int currencyId;
	private int guideId;
	private int orderId;

	public int getGuideId() {
		return guideId;
	}

	public void setGuideId(int guideId) {
		this.guideId = guideId;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public Double getWages() {
		return Wages;
	}

	public void setWages(Double wages) {
		Wages = wages;
	}

	public Double getEmpty() {
		return Empty;
	}

	public void setEmpty(Double empty) {
		Empty = empty;
	}

	public Double getTip() {
		return Tip;
	}

	public void setTip(Double tip) {
		Tip = tip;
	}

	public Double getBustip() {
		return Bustip;
	}

	public void setBustip(Double bustip) {
		Bustip = bustip;
	}

	public Double getTraffictip() {
		return Traffictip;
	}

	public void setTraffictip(Double traffictip) {
		Traffictip = traffictip;
	}

	public Double getDays() {
		return Days;
	}

	public void setDays(Double days) {
		Days = days;
	}

	public Double getTotal() {
		return Total;
	}

	public void setTotal(Double total) {
		Total = total;
	}

	/**
	 * Returns Integer while the field and setter use int. The value is autoboxed on return and so
	 * is never null.
	 */
	public Integer getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(int currencyId) {
		this.currencyId = currencyId;
	}

}
