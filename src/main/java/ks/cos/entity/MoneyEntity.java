/*
 * Pairs a list of money entries with a finance summary object. The list is declared as the
 * concrete ArrayList, so callers must pass that class rather than any List.
 */
package ks.cos.entity;

import java.util.ArrayList;

public class MoneyEntity {
	private ArrayList<MoneylistEntity> moneylist;
	private FinanceEntity finance;

	public ArrayList<MoneylistEntity> getMoneylist() {
		return moneylist;
	}
	public void setMoneylist(ArrayList<MoneylistEntity> moneylist) {
		this.moneylist = moneylist;
	}
	public FinanceEntity getFinance() {
		return finance;
	}
	public void setFinance(FinanceEntity finance){
		this.finance=finance;
	}
}
