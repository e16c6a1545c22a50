/*
 * Holds one row of the review of bills changed after their first print, with every server value
 * stored as a String as it was set and the tick state as the only boolean; parsing amounts and
 * dates is left to the caller.
 */
package com.belrelor.dmr.object;

/**
 * A sold bill in the review of bills changed after their first print (bill/listbydate2); the
 * server's values kept as text.
 */
public class Bill_ListByDate2 {
	String BillDate;
	String BillID;
	String BillNumber;
	// ticked in the list; client-side only
	boolean CheckCB;
	/**
	 * DifferenceAmount is stored as received: this class never computes it from FirstPrintedAmount
	 * or any other field, so keeping the two consistent is up to whoever sets them.
	 */
	String DifferenceAmount;
	String FirstPrintedAmount;
	String ObjectAddress;
	String ObjectID;
	String ObjectName;
	String Remain;
	String ShiftID;
	String TableID;
	String TableName;
	String UpdateTime;
	String UserID;

	public String getBillDate() {
		return BillDate;
	}

	public void setBillDate(String BillDate) {
		this.BillDate = BillDate;
	}

	public String getBillID() {
		return BillID;
	}

	public void setBillID(String BillID) {
		this.BillID = BillID;
	}

	public String getBillNumber() {
		return BillNumber;
	}

	public void setBillNumber(String BillNumber) {
		this.BillNumber = BillNumber;
	}

	/**
	 * Defaults to false, so each new row starts unticked; setCheckCB is the only way to change it.
	 */
	public boolean isCheckCB() {
		return CheckCB;
	}

	public void setCheckCB(boolean CheckCB) {
		this.CheckCB = CheckCB;
	}

	public String getDifferenceAmount() {
		return DifferenceAmount;
	}

	public void setDifferenceAmount(String DifferenceAmount) {
		this.DifferenceAmount = DifferenceAmount;
	}

	/**
	 * Returns the text as set, or null if it was never set; convert it before any arithmetic.
	 */
	public String getFirstPrintedAmount() {
		return FirstPrintedAmount;
	}

	public void setFirstPrintedAmount(String FirstPrintedAmount) {
		this.FirstPrintedAmount = FirstPrintedAmount;
	}

	public void setObjectAddress(String ObjectAddress) {
		this.ObjectAddress = ObjectAddress;
	}

	public void setObjectID(String ObjectID) {
		this.ObjectID = ObjectID;
	}

	public void setObjectName(String ObjectName) {
		this.ObjectName = ObjectName;
	}

	public String getRemain() {
		return Remain;
	}

	public void setRemain(String Remain) {
		this.Remain = Remain;
	}

	public String getShiftID() {
		return ShiftID;
	}

	public void setShiftID(String ShiftID) {
		this.ShiftID = ShiftID;
	}

	public String getTableID() {
		return TableID;
	}

	public void setTableID(String TableID) {
		this.TableID = TableID;
	}

	public String getTableName() {
		return TableName;
	}

	public void setTableName(String TableName) {
		this.TableName = TableName;
	}

	/**
	 * UpdateTime and BillDate are text, so comparing two rows by them compares characters, not
	 * points in time.
	 */
	public String getUpdateTime() {
		return UpdateTime;
	}

	public void setUpdateTime(String UpdateTime) {
		this.UpdateTime = UpdateTime;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String UserID) {
		this.UserID = UserID;
	}
}
