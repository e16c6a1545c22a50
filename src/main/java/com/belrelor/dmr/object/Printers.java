package com.belrelor.dmr.object;

/**
 * A print station (kitchen, bar …): its code, name, the printer it prints on and a note. The
 * fields are named as the server's JSON keys, since the object is posted as it is.
 */
public class Printers {
	String ID;
	String Name;
	String Note;
	/**
	 * Kept apart from Name, so renaming a station does not change the printer it prints on. All
	 * four fields start null until set.
	 */
	String PrinterName;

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
	public String getPrinterName() {
		return PrinterName;
	}
	public void setPrinterName(String PrinterName) {
		this.PrinterName = PrinterName;
	}
}
