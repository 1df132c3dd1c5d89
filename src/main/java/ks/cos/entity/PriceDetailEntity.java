/*
 * Itemizes a price: wages, tips for the guide, car and transport, a day count, the total, the
 * currency id and name, and a head count. Total is a stored field, not computed from the parts, so
 * whoever sets the parts must also set a matching total.
 */
package ks.cos.entity;

public class PriceDetailEntity {
	private double Wages;
	/**
	 * Empty is an int here but a Double in SaveQuoteEntity. Copying from there drops any fraction,
	 * for example 1.5 becomes 1 after a cast.
	 */
	private int Empty;
	private double Tip;
	private double Bustip;
	private double Traffictip;
	/**
	 * Days is a whole number here, unlike the Double days in SaveQuoteEntity.
	 */
	private int Days;
	private double Total;
	private int currencyId;
	private String currency;
	private int Count;

	public double getWages() {
		return Wages;
	}

	public void setWages(double wages) {
		Wages = wages;
	}

	public int getEmpty() {
		return Empty;
	}

	public void setEmpty(int empty) {
		Empty = empty;
	}

	public double getTip() {
		return Tip;
	}

	public void setTip(double tip) {
		Tip = tip;
	}

	public double getBustip() {
		return Bustip;
	}

	public void setBustip(double bustip) {
		Bustip = bustip;
	}

	public double getTraffictip() {
		return Traffictip;
	}

	public void setTraffictip(double traffictip) {
		Traffictip = traffictip;
	}

	public int getDays() {
		return Days;
	}

	public void setDays(int days) {
		Days = days;
	}

	public double getTotal() {
		return Total;
	}

	public void setTotal(double total) {
		Total = total;
	}

	public int getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(int currencyId) {
		this.currencyId = currencyId;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}
}
