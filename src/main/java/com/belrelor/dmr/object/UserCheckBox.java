package com.belrelor.dmr.object;

/**
 * Pairs a User with a checkbox state for the pickers.
 */
public class UserCheckBox {
	User user;
	/**
	 * False until set, so a new wrapper starts unticked.
	 */
	boolean checkCB;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public boolean isCheckCB() {
		return checkCB;
	}

	public void setCheckCB(boolean checkCB) {
		this.checkCB = checkCB;
	}
}
