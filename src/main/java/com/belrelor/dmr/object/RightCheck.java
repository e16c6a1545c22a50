/*
 * Pairs four String fields, a boolean flag and an int value on one mutable object with a getter
 * and setter for each and no other behaviour.
 */
package com.belrelor.dmr.object;

public class RightCheck {

	String rightVN;
	String rightEN;
	String rightCN;
	String rightKH;
	/**
	 * The accessor is isCheck, so the bean property is check; it is false until set.
	 */
	boolean check;
	/**
	 * Plain int with no range check; it is 0 until set.
	 */
	int value;
	
	public String getRightKH() {
		return rightKH;
	}
	public void setRightKH(String rightKH) {
		this.rightKH = rightKH;
	}
	public String getRightCN() {
		return rightCN;
	}
	public void setRightCN(String rightCN) {
		this.rightCN = rightCN;
	}
	public boolean isCheck() {
		return check;
	}
	public void setCheck(boolean check) {
		this.check = check;
	}
	public String getRightEN() {
		return rightEN;
	}
	public void setRightEN(String rightEN) {
		this.rightEN = rightEN;
	}
	public String getRightVN() {
		return rightVN;
	}
	public void setRightVN(String rightVN) {
		this.rightVN = rightVN;
	}
	public int getValue() {
		return value;
	}
	public void setValue(int value) {
		this.value = value;
	}
	
	
}
