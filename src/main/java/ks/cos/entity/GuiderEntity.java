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

	public void setGuideId(String guideId) {
		this.guideId = guideId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getCTotal() {
		return CTotal;
	}

	public void setCTotal(String cTotal) {
		CTotal = cTotal;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public int getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(int currencyId) {
		this.currencyId = currencyId;
	}
}
