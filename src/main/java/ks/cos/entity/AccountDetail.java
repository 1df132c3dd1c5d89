/*
 * Mutable bean for one payout account, with setters for every field. It has getters for every
 * field except guideId, so guideId can be set but not read back through this class.
 */
package ks.cos.entity;

/**
 * 收款账号；foreign 为 "1" 时带外币账户的各项
 */
public class AccountDetail {
	private String guideId;
	private String name;// 开户名
	private String number;// 账号
	private String bank;// 开户行
	/**
	 * This is a string flag, not a boolean, so checks must compare the text "1" or "0".
	 */
	private String foreign;// 是否外币账户 "1"/"0"
	private String EName;// 英文名
	private String address;// 地址
	private String bankName;// 银行英文名
	private String bankAddress;// 银行地址
	private String SWIFT;// SWIFT 代码

	public void setGuideId(String guideId) {
		this.guideId = guideId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getForeign() {
		return foreign;
	}

	public void setForeign(String foreign) {
		this.foreign = foreign;
	}

	public String getEName() {
		return EName;
	}

	/**
	 * Assigns the field EName directly, because the parameter eName differs from it only in case.
	 */
	public void setEName(String eName) {
		EName = eName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankAddress() {
		return bankAddress;
	}

	public void setBankAddress(String bankAddress) {
		this.bankAddress = bankAddress;
	}

	public String getSWIFT() {
		return SWIFT;
	}

	/**
	 * The parameter swift is lower-case, so the field SWIFT needs no this qualifier.
	 */
	public void setSWIFT(String swift) {
		SWIFT = swift;
	}
}
