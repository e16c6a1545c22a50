/*
 * Holds a shift's id, name, note and hour range as plain strings with paired accessors.
 */
package com.belrelor.dmr.object;

/**
 * A work shift with its start and end hour (HH:mm).
 */
public class Shift {
	String ShiftID;
	String ShiftName;
	String Note;
	/**
	 * Kept as text with no check; zero-padded HH:mm values still order correctly under
	 * String.compareTo.
	 */
	String StartHour;
	String EndHour;

	public String getShiftID() {
		return ShiftID;
	}
	public void setShiftID(String ShiftID) {
		this.ShiftID = ShiftID;
	}
	public String getShiftName() {
		return ShiftName;
	}
	public void setShiftName(String ShiftName) {
		this.ShiftName = ShiftName;
	}
	public String getNote() {
		return Note;
	}
	public void setNote(String Note) {
		this.Note = Note;
	}
	public String getStartHour() {
		return StartHour;
	}
	public void setStartHour(String StartHour) {
		this.StartHour = StartHour;
	}
	public String getEndHour() {
		return EndHour;
	}
	public void setEndHour(String EndHour) {
		this.EndHour = EndHour;
	}
}
