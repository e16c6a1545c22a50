package com.belrelor.dmr.object;

/**
 * A promotion reached by a number of paid bills in the month: Discount percent from NumberBill
 * bills on, while App (applying) is set (server keys as the fields).
 */
public class Promotion {
	String ID;
	String Name;
	String Note;
	double Discount;
	/**
	 * With NumberBill 5 and Discount 10, a customer gets 10 percent off from the fifth paid bill
	 * of the month on. App starts false, so a new promotion does not apply until it is set.
	 */
	int NumberBill;
	boolean App;

	public String getID() {
		return ID;
	}
	public void setID(String ID) {
		this.ID = ID;
	}
	public String getName() {
		return Name;
	}
	public void setName(String Name) {
		this.Name = Name;
	}
	public String getNote() {
		return Note;
	}
	public void setNote(String Note) {
		this.Note = Note;
	}
	public double getDiscount() {
		return Discount;
	}
	public void setDiscount(double Discount) {
		this.Discount = Discount;
	}
	public int getNumberBill() {
		return NumberBill;
	}
	public void setNumberBill(int NumberBill) {
		this.NumberBill = NumberBill;
	}
	public boolean isApp() {
		return App;
	}
	public void setApp(boolean App) {
		this.App = App;
	}
}
