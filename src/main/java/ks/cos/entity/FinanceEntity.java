/*
 * Read-only bill totals in one currency; total, paid and unpaid amounts are strings, so arithmetic
 * needs parsing first.
 */
package ks.cos.entity;

/**
 * 账单合计
 */
public class FinanceEntity {
	private String currency;
	private String total;// 总额
	private String paid;// 已付
	private String pay;// 未付

	public String getCurrency() {
		return currency;
	}

	public String getTotal() {
		return total;
	}

	public String getPaid() {
		return paid;
	}

	public String getPay() {
		return pay;
	}
}
