package com.belrelor.dmr.object;

import java.util.Date;

/**
 * A discount policy for chosen customers, from StartTime to EndTime; its products and rates are
 * DiscountPolicyByCustomer_Product rows, its customers DiscountPolicyByCustomer_Customer rows
 * (server keys as the fields).
 */
public class DiscountPolicyByCustomer {
	/**
	 * Identifies the policy, as the _Product and _Customer rows of the class comment belong to it.
	 */
	String DiscountPolicyID;
	/**
	 * There is no Everyday flag here, so the policy is bounded only by these two Dates. Both start
	 * null, and nothing checks their order.
	 */
	Date StartTime;
	Date EndTime;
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
