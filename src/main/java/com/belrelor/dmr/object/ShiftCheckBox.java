package com.belrelor.dmr.object;

/**
 * Pairs a Shift with a checkbox state for the pickers.
 */
public class ShiftCheckBox {
	Shift shift;
	/**
	 * The tick belongs to this wrapper, so one Shift can be ticked in one picker and not in
	 * another.
	 */
	boolean checkCB;

	public Shift getShift() {
		return shift;
	}

	public void setShift(Shift shift) {
		this.shift = shift;
	}

	public boolean isCheckCB() {
		return checkCB;
	}

	public void setCheckCB(boolean checkCB) {
		this.checkCB = checkCB;
	}
}
