/*
 * Holds one currency's exchange rate and four account codes as plain fields, each with a getter
 * and a setter; nothing here validates the rate or the accounts.
 */
package com.belrelor.dmr.object;

import java.util.Date;

/**
 * A currency with its exchange rate and accounts (server keys CurrencyID, Name, ExRate, CurrencyAccount,
 * ExpenseAccount, IncomeAccount, ExDifferenceAccount, UpdateTime, UserID).
 */
public class Currencies {
	String currencyId;
	String name;
	/**
	 * exRate defaults to 0.0 when it is never set; because it is a double, dividing an amount by
	 * it gives Infinity or NaN instead of throwing, so a missing rate does not fail loudly.
	 */
	double exRate;
	String currencyAccount;
	String expenseAccount;
	String incomeAccount;
	String exDifferenceAccount;
	/**
	 * updateTime keeps the caller's Date object, and the getter returns that same object.
	 */
	Date updateTime;
	String userID;

	public String getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(String currencyId) {
		this.currencyId = currencyId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getExRate() {
		return exRate;
	}

	public void setExRate(double exRate) {
		this.exRate = exRate;
	}

	public String getCurrencyAccount() {
		return currencyAccount;
	}

	public void setCurrencyAccount(String currencyAccount) {
		this.currencyAccount = currencyAccount;
	}

	public String getExpenseAccount() {
		return expenseAccount;
	}

	public void setExpenseAccount(String expenseAccount) {
		this.expenseAccount = expenseAccount;
	}

	public String getIncomeAccount() {
		return incomeAccount;
	}

	public void setIncomeAccount(String incomeAccount) {
		this.incomeAccount = incomeAccount;
	}

	public String getExDifferenceAccount() {
		return exDifferenceAccount;
	}

	public void setExDifferenceAccount(String exDifferenceAccount) {
		this.exDifferenceAccount = exDifferenceAccount;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}
}
