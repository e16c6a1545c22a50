/*
 * Holds one reservation as package-private fields with public accessors and no logic. The status,
 * timing and money fields are stored exactly as set, so the status rules are kept by whoever fills
 * and posts the object, not here.
 */
package com.belrelor.dmr.object;

import java.util.Date;

/**
 * A table reservation: its number (Sign-Number), the customer, the time it holds the tables, the
 * guests and the deposit. OrderStatus 1 = the reservation stands (the tables are held), 0 = done or
 * deleted, 2 = replaced by a later revision (whose RootID is this ID). The fields are named as the
 * server's JSON keys, since the object is posted as it is.
 */
public class Order {
	String ID;
	/**
	 * RootID is a plain string, and nothing here checks that it names an existing reservation or
	 * differs from ID.
	 */
	String RootID;
	String Sign;
	String Number;
	/**
	 * Because the field is named Date, a bare Date in an expression inside this class names this
	 * field, while Date in a type position still means the imported java.util.Date.
	 */
	Date Date;
	String ObjectID;
	String ObjectName;
	String ObjectAddress;
	String Tel;
	String Description;
	String Doccument;
	/**
	 * StartTime and EndTime are set separately with no ordering check, so an EndTime before
	 * StartTime is stored as given.
	 */
	Date StartTime;
	Date EndTime;
	/**
	 * GuestQuantity defaults to 0 and takes any int, negatives included.
	 */
	int GuestQuantity;
	/**
	 * Deposit and Amount are independent doubles: nothing caps Deposit at Amount or subtracts one
	 * from the other.
	 */
	double Deposit;
	double Amount;
	String EmployeeID;
	String EmployeeName;
	/**
	 * TableID is a single string that nothing here parses or checks against any table.
	 */
	String TableID;
	String Note;
	/**
	 * OrderStatus and Status are separate ints, and a new Order starts with both at 0. Under the
	 * status scheme that is the done-or-deleted value for OrderStatus, so a reservation that
	 * should hold tables must be given 1 explicitly.
	 */
	int OrderStatus;
	int Status;
	String UserID;
	/**
	 * UpdateTime holds the caller's Date reference, and nothing sets it to the current time here.
	 */
	Date UpdateTime;

	public String getID() {
		return ID;
	}
	public void setID(String ID) {
		this.ID = ID;
	}
	public String getRootID() {
		return RootID;
	}
	public void setRootID(String RootID) {
		this.RootID = RootID;
	}
	public String getSign() {
		return Sign;
	}
	public void setSign(String Sign) {
		this.Sign = Sign;
	}
	public String getNumber() {
		return Number;
	}
	public void setNumber(String Number) {
		this.Number = Number;
	}
	public Date getDate() {
		return Date;
	}
	public void setDate(Date Date) {
		this.Date = Date;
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
	public String getTel() {
		return Tel;
	}
	public void setTel(String Tel) {
		this.Tel = Tel;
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
	public Date getStartTime() {
		return StartTime;
	}
	public void setStartTime(Date StartTime) {
		this.StartTime = StartTime;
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
	public double getDeposit() {
		return Deposit;
	}
	public void setDeposit(double Deposit) {
		this.Deposit = Deposit;
	}
	public double getAmount() {
		return Amount;
	}
	public void setAmount(double Amount) {
		this.Amount = Amount;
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
	public String getTableID() {
		return TableID;
	}
	public void setTableID(String TableID) {
		this.TableID = TableID;
	}
	public String getNote() {
		return Note;
	}
	public void setNote(String Note) {
		this.Note = Note;
	}
	public int getOrderStatus() {
		return OrderStatus;
	}
	public void setOrderStatus(int OrderStatus) {
		this.OrderStatus = OrderStatus;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int Status) {
		this.Status = Status;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String UserID) {
		this.UserID = UserID;
	}
	public Date getUpdateTime() {
		return UpdateTime;
	}
	public void setUpdateTime(Date UpdateTime) {
		this.UpdateTime = UpdateTime;
	}
}
