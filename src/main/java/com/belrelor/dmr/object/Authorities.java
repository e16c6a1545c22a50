package com.belrelor.dmr.object;

/**
 * A user's rights on a menu item: RightValue holds the bits 1 add, 2 delete, 4 edit, 8 print.
 */
public class Authorities {
	String ItemID;
	String UserID;
	/**
	 * Test a right with a bitwise AND: 13 (1+4+8) allows add, edit and print but not delete.
	 */
	int RightValue;
	boolean Status;

	public String getItemID() {
		return ItemID;
	}
	public void setItemID(String ItemID) {
		this.ItemID = ItemID;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String UserID) {
		this.UserID = UserID;
	}
	public int getRightValue() {
		return RightValue;
	}
	public void setRightValue(int RightValue) {
		this.RightValue = RightValue;
	}
	public boolean getStatus() {
		return Status;
	}
	public void setStatus(boolean Status) {
		this.Status = Status;
	}
}
