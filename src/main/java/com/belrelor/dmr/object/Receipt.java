/*
 * Carries one cash receipt voucher as plain mutable state, with a getter and setter per field and
 * no checks. It matches Payment field for field, except that CustomerID takes the place of
 * ObjectID, ReceiptType takes the place of PaymentType, and there is no IsExpense flag. Unset
 * fields are null, 0 or 0.0. The Date getters return the stored object itself rather than a copy.
 */
package com.belrelor.dmr.object;

/**
 * A cash receipt voucher (phiếu thu); ReceiptType 1 from a customer, 2 other.
 */
public class Receipt {
	String ID;
	String Number;
	java.util.Date Date;
	int ReceiptType;
	/**
	 * The other party's id is kept as CustomerID, while its name and address stay in ObjectName
	 * and ObjectAddress; nothing ties them together.
	 */
	String CustomerID;
	String ObjectName;
	String ObjectAddress;
	String Description;
	String Doccument;
	String ExpenseID;
	/**
	 * A double, so large or fractional amounts carry binary rounding.
	 */
	double Amount;
	/**
	 * A bare int; the class accepts any value.
	 */
	int Status;
	String RootID;
	String UserID;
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
	public int getReceiptType() {
		return ReceiptType;
	}
	public void setReceiptType(int ReceiptType) {
		this.ReceiptType = ReceiptType;
	}
	public String getCustomerID() {
		return CustomerID;
	}
	public void setCustomerID(String CustomerID) {
		this.CustomerID = CustomerID;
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
