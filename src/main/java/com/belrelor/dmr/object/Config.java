/*
 * Holds one server setting as a name and a text value, plus three notes and the user and time of
 * its last change; nothing here is checked or converted.
 */
package com.belrelor.dmr.object;

import java.util.Date;

/**
 * One of the server's settings, with its note in three languages.
 */
public class Config {
	String Name;
	String Note;
	String Note2;
	String Note3;
	/**
	 * Value is a String whatever the setting means, so numeric or true/false settings must be
	 * parsed by whoever reads them.
	 */
	String Value;
	String UserID;
	Date UpdateTime;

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
	public String getNote2() {
		return Note2;
	}
	public void setNote2(String Note2) {
		this.Note2 = Note2;
	}
	public String getNote3() {
		return Note3;
	}
	public void setNote3(String Note3) {
		this.Note3 = Note3;
	}
	public String getValue() {
		return Value;
	}
	public void setValue(String Value) {
		this.Value = Value;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String UserID) {
		this.UserID = UserID;
	}
	public Date getUpdateTime() {
		return UpdateTime;
	}
	public void setUpdateTime(Date UpdateTime) {
		this.UpdateTime = UpdateTime;
	}
}
