package com.belrelor.dmr.object;

/**
 * A user working in a shift (server keys ShiftID, UserID).
 */
public class UserShift {
	/**
	 * Both are codes. A shift's staff are the rows with its shiftID; the catalog tests fetch them
	 * that way.
	 */
	String shiftID;
	String userID;

	public String getShiftID() {
		return shiftID;
	}

	public void setShiftID(String shiftID) {
		this.shiftID = shiftID;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}
}
