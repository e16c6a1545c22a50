/*
 * Holds an internal voucher header as plain fields with accessors and no logic. Its lines point
 * back to it through InnerImExportDetail.InnerImExportID, and changing ID here does not update
 * them.
 */
package com.belrelor.dmr.object;

/**
 * An internal stock issue or receipt voucher; its lines are InnerImExportDetail.
 */
public class InnerImExport {
	String ID;
	String Number;
	String Sign;
	/**
	 * InnerImExTypeID is an int while InnerImExportType.ID is a String, so a type lookup must
	 * convert, for example String.valueOf(3). An unset type reads 0.
	 */
	int InnerImExTypeID;
	/**
	 * Because the field is named Date, a bare Date inside an expression in this class names this
	 * field, not the class; java.util.Date written in full still means the type. The getter
	 * returns the stored reference, so mutating the result changes this header.
	 */
	java.util.Date Date;
	String ObjectID;
	String ObjectName;
	String ObjectAddress;
	String Deliverer;
	String Description;
	String Doccument;
	String CurrencyID;
	/**
	 * ExRate starts at 0.0 when not set, and nothing here replaces it with 1.
	 */
	double ExRate;
	/**
	 * Status starts at 0 and takes any int, with no set of allowed values checked.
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
	public String getSign() {
		return Sign;
	}
	public void setSign(String Sign) {
		this.Sign = Sign;
	}
	public int getInnerImExTypeID() {
		return InnerImExTypeID;
	}
	public void setInnerImExTypeID(int InnerImExTypeID) {
		this.InnerImExTypeID = InnerImExTypeID;
	}
	public java.util.Date getDate() {
		return Date;
	}
	public void setDate(java.util.Date Date) {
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
	public String getDeliverer() {
		return Deliverer;
	}
	public void setDeliverer(String Deliverer) {
		this.Deliverer = Deliverer;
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
	public String getCurrencyID() {
		return CurrencyID;
	}
	public void setCurrencyID(String CurrencyID) {
		this.CurrencyID = CurrencyID;
	}
	public double getExRate() {
		return ExRate;
	}
	public void setExRate(double ExRate) {
		this.ExRate = ExRate;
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
