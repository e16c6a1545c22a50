/*
 * Holds a table's sale bill as plain fields for Gson to post as JSON. String fields start as "",
 * while the dates, the boxed PaymentMethod, TaxAmount and TaxRate start null, and numbers and
 * flags start at 0 or false. Gson leaves null fields out of its output but always writes
 * primitives, so this split decides which fields an update sends.
 */
package com.belrelor.dmr.object;

import java.util.Date;

/**
 * A sale bill of a table (server keys as the fields; Gson posts it to bill/AddNew, Update, Delete).
 * Strings start as "" so a bill not yet loaded reads as unnumbered and without a customer.
 */
public class Bill {
	String BillID = "";
	/**
	 * Dates have no default and stay null until set, so Gson leaves them out of a posted bill that
	 * never had them filled.
	 */
	Date BillDate;
	Date StartTime;
	// "" until the bill is paid or printed and gets its number
	String BillNumber = "";
	/**
	 * Discount and DiscountAmount are primitives, so Gson writes them on every post, as 0.0 when
	 * never set; unlike PaymentMethod, an update always sends them.
	 */
	double Discount;
	double DiscountAmount;
	Date DueDate;
	String EmployeeID = "";
	String EmployeeName = "";
	Date EndTime;
	int GuestQuantity;
	String Note = "";
	String ObjectAddress = "";
	String ObjectID = "";
	String ObjectName = "";
	// 1 cash, 2 card. The bill read back from the server does not carry it: null until set, so Gson
	// leaves it out of an update and the server keeps the stored value
	Integer PaymentMethod;
	/**
	 * PayStatus starts false on a new bill and, being primitive, is written on every post.
	 */
	boolean PayStatus;
	double PercentServiceCharge;
	double ReceivedAmount;
	String RootID = "";
	String SalesMan = "";
	double ServiceChargeAmount;
	int ServiceStatus;
	String ShiftID = "";
	int Status;
	boolean Stoped;
	String TableID = "";
	// not read back either: null until set, like PaymentMethod
	Double TaxAmount;
	/**
	 * TaxRate follows the same rule as TaxAmount: it is null until set and is then left out of the
	 * JSON.
	 */
	Double TaxRate;
	Date UpdateTime;
	String UserID = "";

	public String getBillID() {
		return BillID;
	}

	/**
	 * Passing null replaces the "" default, so getBillID can return null after this; the same
	 * holds for every String setter in this class.
	 */
	public void setBillID(String BillID) {
		this.BillID = BillID;
	}

	public Date getBillDate() {
		return BillDate;
	}

	public void setBillDate(Date BillDate) {
		this.BillDate = BillDate;
	}

	public Date getStartTime() {
		return StartTime;
	}

	public void setStartTime(Date StartTime) {
		this.StartTime = StartTime;
	}

	public String getBillNumber() {
		return BillNumber;
	}

	public void setBillNumber(String BillNumber) {
		this.BillNumber = BillNumber;
	}

	public double getDiscount() {
		return Discount;
	}

	public void setDiscount(double Discount) {
		this.Discount = Discount;
	}

	public double getDiscountAmount() {
		return DiscountAmount;
	}

	public void setDiscountAmount(double DiscountAmount) {
		this.DiscountAmount = DiscountAmount;
	}

	public Date getDueDate() {
		return DueDate;
	}

	public void setDueDate(Date DueDate) {
		this.DueDate = DueDate;
	}

	public String getEmployeeID() {
		return EmployeeID;
	}

	public void setEmployeeID(String EmployeeID) {
		this.EmployeeID = EmployeeID;
	}

	public String getEmployeeName() {
		return EmployeeName;
	}

	public void setEmployeeName(String EmployeeName) {
		this.EmployeeName = EmployeeName;
	}

	public Date getEndTime() {
		return EndTime;
	}

	public void setEndTime(Date EndTime) {
		this.EndTime = EndTime;
	}

	public int getGuestQuantity() {
		return GuestQuantity;
	}

	public void setGuestQuantity(int GuestQuantity) {
		this.GuestQuantity = GuestQuantity;
	}

	public String getNote() {
		return Note;
	}

	public void setNote(String Note) {
		this.Note = Note;
	}

	public String getObjectAddress() {
		return ObjectAddress;
	}

	public void setObjectAddress(String ObjectAddress) {
		this.ObjectAddress = ObjectAddress;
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

	/**
	 * Returns the boxed value, which is null on a bill read back from the server; unboxing that
	 * into an int throws NullPointerException, so test for null first.
	 */
	public Integer getPaymentMethod() {
		return PaymentMethod;
	}

	/**
	 * Setting null again drops PaymentMethod from the next Gson post.
	 */
	public void setPaymentMethod(Integer PaymentMethod) {
		this.PaymentMethod = PaymentMethod;
	}

	public boolean getPayStatus() {
		return PayStatus;
	}

	public void setPayStatus(boolean PayStatus) {
		this.PayStatus = PayStatus;
	}

	public double getPercentServiceCharge() {
		return PercentServiceCharge;
	}

	public void setPercentServiceCharge(double PercentServiceCharge) {
		this.PercentServiceCharge = PercentServiceCharge;
	}

	public double getReceivedAmount() {
		return ReceivedAmount;
	}

	public void setReceivedAmount(double ReceivedAmount) {
		this.ReceivedAmount = ReceivedAmount;
	}

	public String getRootID() {
		return RootID;
	}

	public void setRootID(String RootID) {
		this.RootID = RootID;
	}

	public String getSalesMan() {
		return SalesMan;
	}

	public void setSalesMan(String SalesMan) {
		this.SalesMan = SalesMan;
	}

	public double getServiceChargeAmount() {
		return ServiceChargeAmount;
	}

	public void setServiceChargeAmount(double ServiceChargeAmount) {
		this.ServiceChargeAmount = ServiceChargeAmount;
	}

	public int getServiceStatus() {
		return ServiceStatus;
	}

	public void setServiceStatus(int ServiceStatus) {
		this.ServiceStatus = ServiceStatus;
	}

	public String getShiftID() {
		return ShiftID;
	}

	public void setShiftID(String ShiftID) {
		this.ShiftID = ShiftID;
	}

	/**
	 * Status and ServiceStatus are plain ints that start at 0; nothing here limits the values they
	 * may take.
	 */
	public int getStatus() {
		return Status;
	}

	public void setStatus(int Status) {
		this.Status = Status;
	}

	public boolean getStoped() {
		return Stoped;
	}

	public void setStoped(boolean Stoped) {
		this.Stoped = Stoped;
	}

	public String getTableID() {
		return TableID;
	}

	public void setTableID(String TableID) {
		this.TableID = TableID;
	}

	/**
	 * May return null, as getPaymentMethod can; unboxing it into a double then throws
	 * NullPointerException.
	 */
	public Double getTaxAmount() {
		return TaxAmount;
	}

	public void setTaxAmount(Double TaxAmount) {
		this.TaxAmount = TaxAmount;
	}

	public Double getTaxRate() {
		return TaxRate;
	}

	public void setTaxRate(Double TaxRate) {
		this.TaxRate = TaxRate;
	}

	/**
	 * Returns the same Date object that was set, so changing it later also changes the bill.
	 */
	public Date getUpdateTime() {
		return UpdateTime;
	}

	public void setUpdateTime(Date UpdateTime) {
		this.UpdateTime = UpdateTime;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String UserID) {
		this.UserID = UserID;
	}
}
