/*
 * Holds one statement row as plain fields: four strings, an int fontStyle and two doubles, amount
 * and accumulate.
 */
package com.belrelor.dmr.object;

public class IncomneStatement {
	String STT,ma_cua_hang,ten_cua_hang,item;
	int fontStyle;
	/**
	 * accumulate is stored as given, not summed from amount.
	 */
	double amount,accumulate;
	public double getAccumulate() {
		return accumulate;
	}
	public void setAccumulate(double accumulate) {
		this.accumulate = accumulate;
	}
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public int getFontStyle() {
		return fontStyle;
	}
	public void setFontStyle(int fontStyle) {
		this.fontStyle = fontStyle;
	}
	public String getItem() {
		return item;
	}
	public void setItem(String item) {
		this.item = item;
	}
	public String getMa_cua_hang() {
		return ma_cua_hang;
	}
	public void setMa_cua_hang(String ma_cua_hang) {
		this.ma_cua_hang = ma_cua_hang;
	}
	public String getSTT() {
		return STT;
	}
	/**
	 * STT is kept as a String, and the setter assigns it directly because the parameter name
	 * differs in case.
	 */
	public void setSTT(String sTT) {
		STT = sTT;
	}
	public String getTen_cua_hang() {
		return ten_cua_hang;
	}
	public void setTen_cua_hang(String ten_cua_hang) {
		this.ten_cua_hang = ten_cua_hang;
	}
}
