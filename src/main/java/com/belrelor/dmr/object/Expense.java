package com.belrelor.dmr.object;

/**
 * An income or expense category (khoản mục thu chi).
 */
public class Expense {
	/**
	 * Plain holder: every field starts null, and each setter stores its argument as given, with no
	 * check.
	 */
	String ID;
	String Name;
	String Note;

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
}
