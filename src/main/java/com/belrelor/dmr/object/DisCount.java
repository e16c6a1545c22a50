package com.belrelor.dmr.object;

import java.util.Date;

/**
 * A preset whole-bill discount rate (percent) with its note (server keys as the fields); a new one
 * is posted with DiscountID 0 and the server gives it its number.
 */
public class DisCount {
	/**
	 * An int, so it is 0 unless set, which is the value a new rate is posted with.
	 */
	int DiscountID;
	/**
	 * A percent: 10 takes 20 off a bill of 200.
	 */
	double Rate;
	String Note;
	String UserID;
	Date UpdateTime;

	public void setDiscountID(int DiscountID) {
		this.DiscountID = DiscountID;
	}

	public double getRate() {
		return Rate;
	}

	public void setRate(double Rate) {
		this.Rate = Rate;
	}

	public String getNote() {
		return Note;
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
