/*
 * Links one customer to a customer discount policy by two string keys. Nothing here checks that
 * either key exists, and the same pair can be built twice with no duplicate check.
 */
package com.belrelor.dmr.object;

import java.util.Date;

/**
 * A customer (ObjectID) of a customer discount policy (server keys as the fields).
 */
public class DiscountPolicyByCustomer_Customer {
	String DiscountPolicyID;
	String ObjectID;
	String Note;
	String UserID;
	/**
	 * UpdateTime stores the caller's Date reference without a copy, so later changes to that Date
	 * show up here.
	 */
	Date UpdateTime;

	public String getDiscountPolicyID() {
		return DiscountPolicyID;
	}

	public void setDiscountPolicyID(String DiscountPolicyID) {
		this.DiscountPolicyID = DiscountPolicyID;
	}

	public String getObjectID() {
		return ObjectID;
	}

	public void setObjectID(String ObjectID) {
		this.ObjectID = ObjectID;
	}

	public void setNote(String Note) {
		this.Note = Note;
	}

	public void setUserID(String UserID) {
		this.UserID = UserID;
	}

	public void setUpdateTime(Date UpdateTime) {
		this.UpdateTime = UpdateTime;
	}
}
