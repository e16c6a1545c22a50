/*
 * Holds the header of one stock adjustment voucher as plain fields, each with a getter and a
 * setter; nothing is checked or derived, so every value, Status and Sign included, is whatever the
 * caller or the parsed server row put there.
 */
package com.belrelor.dmr.object;

/**
 * A stock adjustment voucher (sign TG); its lines are AdjustInventoryDetail.
 */
public class AdjustInventory {
	String ID;
	String Number;
	String Sign;
	/**
	 * Date and UpdateTime store the caller's java.util.Date object itself, and the getters hand
	 * back that same object, so mutating it afterwards also changes this voucher.
	 */
	java.util.Date Date;
	String StoreID;
	String Description;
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
	public String getSign() {
		return Sign;
	}
	public void setSign(String Sign) {
		this.Sign = Sign;
	}
	public java.util.Date getDate() {
		return Date;
	}
	public void setDate(java.util.Date Date) {
		this.Date = Date;
	}
	public String getStoreID() {
		return StoreID;
	}
	public void setStoreID(String StoreID) {
		this.StoreID = StoreID;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String Description) {
		this.Description = Description;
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
