/*
 * Holds one voucher type's ID, name and note as strings. importTypeID is a String here while
 * Import.ImportTypeID is an int, so lookups between them need a conversion.
 */
package com.belrelor.dmr.object;

/**
 * A kind of goods-received voucher.
 */
public class ImportType {
	String importTypeID;
	String importTypeName;
	String Note;

	public String getImportTypeID() {
		return importTypeID;
	}
	public void setImportTypeID(String importTypeID) {
		this.importTypeID = importTypeID;
	}
	public String getImportTypeName() {
		return importTypeName;
	}
	public void setImportTypeName(String importTypeName) {
		this.importTypeName = importTypeName;
	}
	public String getNote() {
		return Note;
	}
	public void setNote(String Note) {
		this.Note = Note;
	}
}
