/*
 * Holds one product rate of a time-window policy as plain fields. It links to a DiscountPolicy
 * only through the DiscountPolicyID string, and nothing here checks that such a policy exists.
 */
package com.belrelor.dmr.object;

import java.util.Date;

/**
 * A product's discount rate (percent) in a time-window discount policy (server keys as the fields).
 */
public class DiscountPolicyDetail {
	String DiscountPolicyID;
	String ProductID;
	/**
	 * DiscountRate is stored as given with no bound, so an unset field and an explicit zero both
	 * read 0.0.
	 */
	double DiscountRate;
	String Note;
	String UserID;
	Date UpdateTime;

	public void setDiscountPolicyID(String DiscountPolicyID) {
		this.DiscountPolicyID = DiscountPolicyID;
	}

	public String getProductID() {
		return ProductID;
	}

	public void setProductID(String ProductID) {
		this.ProductID = ProductID;
	}

	public double getDiscountRate() {
		return DiscountRate;
	}

	public void setDiscountRate(double DiscountRate) {
		this.DiscountRate = DiscountRate;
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
