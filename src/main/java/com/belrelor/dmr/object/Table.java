/*
 * Holds one dining table's state as mutable fields with paired accessors and no checks.
 */
package com.belrelor.dmr.object;

import java.util.Date;

/**
 * A dining table in an area (server keys TableID, TableName, AreaID, Status, GuestCount, Updatetime, UserID).
 */
public class Table {
	String tableID;
	String tableName;
	String areaID;
	/**
	 * Any int is accepted; the tests create tables with 0 for free and 1 for in use.
	 */
	int status;
	/**
	 * Defaults to 0 until set.
	 */
	int guestCount;
	Date updateTime;
	String userID;

	public String getTableID() {
		return tableID;
	}

	public void setTableID(String tableID) {
		this.tableID = tableID;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getAreaID() {
		return areaID;
	}

	public void setAreaID(String areaID) {
		this.areaID = areaID;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getGuestCount() {
		return guestCount;
	}

	public void setGuestCount(int guestCount) {
		this.guestCount = guestCount;
	}

	/**
	 * Returns the stored Date itself, so a caller that changes it changes the table's update time.
	 */
	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}
}
