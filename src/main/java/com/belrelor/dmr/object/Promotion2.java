package com.belrelor.dmr.object;

/**
 * A promotion reached by the amount of paid sales in the month: Discount percent from AmountBill
 * on, while App (applying) is set (server keys as the fields).
 */
public class Promotion2 {
	String ID;
	String Name;
	String Note;
	/**
	 * A percent, applied from AmountBill on; nothing here bounds either value or checks its sign.
	 */
	double Discount;
	double AmountBill;
	/**
	 * Only a promotion with App set is meant to apply, whatever its amounts.
	 */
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
	public double getAmountBill() {
		return AmountBill;
	}
	public void setAmountBill(double AmountBill) {
		this.AmountBill = AmountBill;
	}
	public boolean isApp() {
		return App;
	}
	public void setApp(boolean App) {
		this.App = App;
	}
}
