/*
 * Pairs a Sysmenu reference, stored as given, with a check flag that starts false.
 */
package com.belrelor.dmr.object;

public class SysmenuCheckbox {
	Sysmenu sysmenu;
	boolean check;

	public Sysmenu getSysmenu() {
		return sysmenu;
	}

	public void setSysmenu(Sysmenu sysmenu) {
		this.sysmenu = sysmenu;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
