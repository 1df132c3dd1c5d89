/*
 * Read-only quote from one guide. The total is a string in the currency given by currencyId, and
 * rate is the exchange rate stored with it.
 */
package ks.cos.entity;

/**
 * 报价的导游
 */
public class GuiderEntity {
	private String guideId;
	private String name;
	private String img;// 头像
	private String CTotal;// 报价总额
	private double rate;// 汇率
	private int currencyId;

	public String getGuideId() {
		return guideId;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	public String getCTotal() {
		return CTotal;
	}

	public double getRate() {
		return rate;
	}

	public int getCurrencyId() {
		return currencyId;
	}
}
