package com.belrelor.dmr.object;

/**
 * Pairs an Object with a checkbox state for the pickers.
 */
public class ObjectCheckBox {
	/**
	 * This is this package's Object type, not java.lang.Object. checkCB starts false, so new
	 * entries are unchecked.
	 */
	Object object;
	boolean checkCB;

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public boolean isCheckCB() {
		return checkCB;
	}

	public void setCheckCB(boolean checkCB) {
		this.checkCB = checkCB;
	}
}
