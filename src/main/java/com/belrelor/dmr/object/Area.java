/*
 * Holds one area's name, note, user and grid size as plain fields, built either empty and filled
 * by the setters or all at once by the seven-argument constructor.
 */
package com.belrelor.dmr.object;

import java.util.Date;

/**
 * An area (dining room or zone) holding tables (server keys AreaID, AreaName, Note, UserID, RowQuantity,
 * ColumnQuantity, UpdateTime).
 */
public class Area {
	String areaID;
	String areaName;
	String note;
	String userID;
	/**
	 * rowQuantity and columnQuantity stay 0 when the empty constructor is used and nothing sets
	 * them, and no setter rejects a negative value.
	 */
	int rowQuantity;
	int columnQuantity;
	Date updateTime;

	public Area() {
	}

	/**
	 * Arguments go in field order; note and userID are both Strings and sit next to each other, so
	 * swapping them still compiles and quietly stores each one in the other's field.
	 */
	public Area(String areaID, String areaName, String note, String userID, int rowQuantity, int columnQuantity,
			Date updateTime) {
		this.areaID = areaID;
		this.areaName = areaName;
		this.note = note;
		this.userID = userID;
		this.rowQuantity = rowQuantity;
		this.columnQuantity = columnQuantity;
		this.updateTime = updateTime;
	}

	public String getAreaID() {
		return areaID;
	}

	public void setAreaID(String areaID) {
		this.areaID = areaID;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public int getRowQuantity() {
		return rowQuantity;
	}

	public void setRowQuantity(int rowQuantity) {
		this.rowQuantity = rowQuantity;
	}

	public int getColumnQuantity() {
		return columnQuantity;
	}

	public void setColumnQuantity(int columnQuantity) {
		this.columnQuantity = columnQuantity;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
