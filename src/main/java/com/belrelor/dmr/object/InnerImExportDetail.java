/*
 * Holds one line of an internal voucher as plain fields with public accessors. Quantities, prices
 * and amounts, and their 2 forms, are each stored as set with nothing derived.
 */
package com.belrelor.dmr.object;

/**
 * One line of an internal stock voucher (InnerImExport).
 */
public class InnerImExportDetail {
	String ID;
	/**
	 * InnerImExportID ties the line to the header's ID. Any string is accepted, including null or
	 * one that matches no header.
	 */
	String InnerImExportID;
	String ProductID;
	String Description;
	/**
	 * StoreID is a plain string per line, so lines of one voucher can name different stores;
	 * nothing here requires them to match.
	 */
	String StoreID;
	String UnitID;
	String UnitID2;
	/**
	 * Quantity times UnitPrice is not computed into Amount. Setting Quantity 4 and UnitPrice 2.5
	 * leaves Amount at 0.0 until setAmount(10.0) is called.
	 */
	double Quantity;
	double Quantity2;
	double UnitPrice;
	double UnitPrice2;
	double Amount;
	double Amount2;
	String Note;
	String UserID;
	/**
	 * UpdateTime keeps the caller's Date object, so mutating it afterwards changes this line.
	 */
	java.util.Date UpdateTime;

	public String getID() {
		return ID;
	}
	public void setID(String ID) {
		this.ID = ID;
	}
	public String getInnerImExportID() {
		return InnerImExportID;
	}
	public void setInnerImExportID(String InnerImExportID) {
		this.InnerImExportID = InnerImExportID;
	}
	public String getProductID() {
		return ProductID;
	}
	public void setProductID(String ProductID) {
		this.ProductID = ProductID;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String Description) {
		this.Description = Description;
	}
	public String getStoreID() {
		return StoreID;
	}
	public void setStoreID(String StoreID) {
		this.StoreID = StoreID;
	}
	public String getUnitID() {
		return UnitID;
	}
	public void setUnitID(String UnitID) {
		this.UnitID = UnitID;
	}
	public String getUnitID2() {
		return UnitID2;
	}
	public void setUnitID2(String UnitID2) {
		this.UnitID2 = UnitID2;
	}
	public double getQuantity() {
		return Quantity;
	}
	public void setQuantity(double Quantity) {
		this.Quantity = Quantity;
	}
	public double getQuantity2() {
		return Quantity2;
	}
	public void setQuantity2(double Quantity2) {
		this.Quantity2 = Quantity2;
	}
	public double getUnitPrice() {
		return UnitPrice;
	}
	public void setUnitPrice(double UnitPrice) {
		this.UnitPrice = UnitPrice;
	}
	public double getUnitPrice2() {
		return UnitPrice2;
	}
	public void setUnitPrice2(double UnitPrice2) {
		this.UnitPrice2 = UnitPrice2;
	}
	public double getAmount() {
		return Amount;
	}
	public void setAmount(double Amount) {
		this.Amount = Amount;
	}
	public double getAmount2() {
		return Amount2;
	}
	public void setAmount2(double Amount2) {
		this.Amount2 = Amount2;
	}
	public String getNote() {
		return Note;
	}
	public void setNote(String Note) {
		this.Note = Note;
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
