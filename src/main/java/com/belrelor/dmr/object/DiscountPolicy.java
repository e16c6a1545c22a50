package com.belrelor.dmr.object;

import java.util.Date;

/**
 * A time-window discount policy: from StartTime to EndTime (every day in that time of day when
 * Everyday is set), with its per-product rates in DiscountPolicyDetail (server keys as the fields).
 */
public class DiscountPolicy {
	String DiscountPolicyID;
	/**
	 * Both Dates start null. Nothing here checks that StartTime comes before EndTime.
	 */
	Date StartTime;
	Date EndTime;
	/**
	 * Starts false, so a policy covers the plain span from StartTime to EndTime unless set.
	 */
	boolean Everyday;
	String Note;
	Date UpdateTime;
	String UserID;

	public String getDiscountPolicyID() {
		return DiscountPolicyID;
	}
	public void setDiscountPolicyID(String DiscountPolicyID) {
		this.DiscountPolicyID = DiscountPolicyID;
	}
	public Date getStartTime() {
		return StartTime;
	}
	public void setStartTime(Date StartTime) {
		this.StartTime = StartTime;
	}
	public Date getEndTime() {
		return EndTime;
	}
	public void setEndTime(Date EndTime) {
		this.EndTime = EndTime;
	}
	public boolean isEveryday() {
		return Everyday;
	}
	public void setEveryday(boolean Everyday) {
		this.Everyday = Everyday;
	}
	public void setNote(String Note) {
		this.Note = Note;
	}
	public void setUpdateTime(Date UpdateTime) {
		this.UpdateTime = UpdateTime;
	}
	public void setUserID(String UserID) {
		this.UserID = UserID;
	}
}
