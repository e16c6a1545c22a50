/*
 * Carries one cash payment voucher as plain mutable state: package-private fields with a getter
 * and setter each, no validation and no derived values. Unset references stay null, numbers 0 and
 * IsExpense false, so a new object reads as type 0 and amount 0 until set. The two Date getters
 * hand back the stored object itself, so changing the returned Date changes the voucher.
 */
package com.belrelor.dmr.object;

/**
 * A cash payment voucher (phiếu chi); PaymentType 1 to a supplier, 2 a management expense.
 */
public class Payment {
	String ID;
	String Number;
	java.util.Date Date;
	int PaymentType;
	/**
	 * Its accessors are isExpense and setExpense, so a bean-style mapper sees this property as
	 * expense, not IsExpense.
	 */
	boolean IsExpense;
	String ObjectID;
	String ObjectName;
	String ObjectAddress;
	String Description;
	String Doccument;
	String ExpenseID;
	/**
	 * Held as a double, so amounts carry binary fractions; sums of many values may differ from
	 * decimal arithmetic in the last digits.
	 */
	double Amount;
	int Status;
	String RootID;
	String UserID;
	/**
	 * Date and UpdateTime are separate, and nothing in the class sets one from the other.
	 */
	java.util.Date UpdateTime;

	public String getID() {
		return ID;
	}
	public void setID(String ID) {
		this.ID = ID;
	}
	public String getNumber() {
		return Number;
	}
	public void setNumber(String Number) {
		this.Number = Number;
	}
	public java.util.Date getDate() {
		return Date;
	}
	public void setDate(java.util.Date Date) {
		this.Date = Date;
	}
	public int getPaymentType() {
		return PaymentType;
	}
	public void setPaymentType(int PaymentType) {
		this.PaymentType = PaymentType;
	}
	public boolean isExpense() {
		return IsExpense;
	}
	public void setExpense(boolean IsExpense) {
		this.IsExpense = IsExpense;
	}
	public String getObjectID() {
		return ObjectID;
	}
	public void setObjectID(String ObjectID) {
		this.ObjectID = ObjectID;
	}
	public String getObjectName() {
		return ObjectName;
	}
	public void setObjectName(String ObjectName) {
		this.ObjectName = ObjectName;
	}
	public String getObjectAddress() {
		return ObjectAddress;
	}
	public void setObjectAddress(String ObjectAddress) {
		this.ObjectAddress = ObjectAddress;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String Description) {
		this.Description = Description;
	}
	public String getDoccument() {
		return Doccument;
	}
	public void setDoccument(String Doccument) {
		this.Doccument = Doccument;
	}
	public String getExpenseID() {
		return ExpenseID;
	}
	public void setExpenseID(String ExpenseID) {
		this.ExpenseID = ExpenseID;
	}
	public double getAmount() {
		return Amount;
	}
	public void setAmount(double Amount) {
		this.Amount = Amount;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int Status) {
		this.Status = Status;
	}
	public String getRootID() {
		return RootID;
	}
	public void setRootID(String RootID) {
		this.RootID = RootID;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String UserID) {
		this.UserID = UserID;
	}
	public java.util.Date getUpdateTime() {
		return UpdateTime;
	}
	public void setUpdateTime(java.util.Date UpdateTime) {
		this.UpdateTime = UpdateTime;
	}
}
