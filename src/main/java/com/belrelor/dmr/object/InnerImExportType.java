package com.belrelor.dmr.object;

/**
 * A kind of internal stock voucher; Name is shown before the voucher number.
 */
public class InnerImExportType {
	/**
	 * ID is a String here, but InnerImExport holds InnerImExTypeID as an int.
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
