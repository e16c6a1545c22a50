/*
 * Carries one report row as package-private fields behind public accessors. Nothing is computed or
 * checked, so every value is whatever the caller or deserializer set, and an unset field keeps its
 * Java default.
 */
package com.belrelor.dmr.object;

/**
 * A customer who reached a promotion (report/TableRpt_CustomerPromotion).
 */
public class CustomerPromotion {
	String Address;
	String CustomerID;
	String CustomerName;
	/**
	 * CustomerNumberBill and NumberBill are two independent ints. Setting one never changes the
	 * other, and both start at 0.
	 */
	int CustomerNumberBill;
	/**
	 * Discount is a double with no range check: a negative or over-100 value is stored as given,
	 * and 0.0 read back cannot be told apart from never set.
	 */
	double Discount;
	String Email;
	String Note;
	int NumberBill;
	String PromotionID;
	String PromotionName;
	String Tel;

	public String getAddress() {
		return Address;
	}

	public void setAddress(String Address) {
		this.Address = Address;
	}

	public String getCustomerID() {
		return CustomerID;
	}

	public void setCustomerID(String CustomerID) {
		this.CustomerID = CustomerID;
	}

	public String getCustomerName() {
		return CustomerName;
	}

	public void setCustomerName(String CustomerName) {
		this.CustomerName = CustomerName;
	}

	public int getCustomerNumberBill() {
		return CustomerNumberBill;
	}

	public void setCustomerNumberBill(int CustomerNumberBill) {
		this.CustomerNumberBill = CustomerNumberBill;
	}

	public double getDiscount() {
		return Discount;
	}

	public void setDiscount(double Discount) {
		this.Discount = Discount;
	}

	public void setEmail(String Email) {
		this.Email = Email;
	}

	public void setNote(String Note) {
		this.Note = Note;
	}

	public void setNumberBill(int NumberBill) {
		this.NumberBill = NumberBill;
	}

	public String getPromotionID() {
		return PromotionID;
	}

	public void setPromotionID(String PromotionID) {
		this.PromotionID = PromotionID;
	}

	public void setPromotionName(String PromotionName) {
		this.PromotionName = PromotionName;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String Tel) {
		this.Tel = Tel;
	}
}
