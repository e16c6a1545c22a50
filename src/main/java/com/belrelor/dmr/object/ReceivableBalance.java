/*
 * Carries one customerID and one int year together with twelve numbered credit amounts, twelve
 * numbered debit amounts, and an opening credit and debit. All of these are mutable fields, read
 * and written through plain getters and setters. No method computes anything from the amounts, so
 * totals or net figures have to be worked out by the caller from the individual getters. Only the
 * implicit no-argument constructor exists, so a fresh instance has customerID null, year 0 and
 * every amount 0.0 until the setters fill it.
 */
package com.belrelor.dmr.object;

public class ReceivableBalance {
	/**
	 * Package-private like every field in this class, so code in the same package can assign it
	 * directly without the setter; it stays null until set.
	 */
	String customerID;
	/**
	 * Plain int with no range check; 0 is both the default and a value setYear accepts, so an
	 * unset year cannot be told apart from one set to 0.
	 */
	int year;
	/**
	 * credit01 to credit12 are twelve separate fields rather than an array, so there is no
	 * index-based access. Code that needs slot n must pick among the twelve getters itself, for
	 * example with a switch on n.
	 */
	double credit01;
	double credit02;
	double credit03;
	double credit04;
	double credit05;
	double credit06;
	double credit07;
	double credit08;
	double credit09;
	double credit10;
	double credit11;
	double credit12;
	/**
	 * debit01 to debit12 mirror the credit slots one for one, but the class keeps no link between
	 * a credit and the debit with the same number; any pairing or netting is done by callers.
	 */
	double debit01;
	double debit02;
	double debit03;
	double debit04;
	double debit05;
	double debit06;
	double debit07;
	double debit08;
	double debit09;
	double debit10;
	double debit11;
	double debit12;
	/**
	 * openCredit and openDebit sit beside the twelve slots but are neither added into them nor
	 * derived from them here.
	 */
	double openCredit;
	double openDebit;
	
	public String getCustomerID() {
		return customerID;
	}
	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}
	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
	}
	public double getCredit01() {
		return credit01;
	}
	/**
	 * Like every setter here, it overwrites the field without checks, so negative values or NaN
	 * are stored exactly as given.
	 */
	public void setCredit01(double credit01) {
		this.credit01 = credit01;
	}
	public double getCredit02() {
		return credit02;
	}
	public void setCredit02(double credit02) {
		this.credit02 = credit02;
	}
	public double getCredit03() {
		return credit03;
	}
	public void setCredit03(double credit03) {
		this.credit03 = credit03;
	}
	public double getCredit04() {
		return credit04;
	}
	public void setCredit04(double credit04) {
		this.credit04 = credit04;
	}
	public double getCredit05() {
		return credit05;
	}
	public void setCredit05(double credit05) {
		this.credit05 = credit05;
	}
	public double getCredit06() {
		return credit06;
	}
	public void setCredit06(double credit06) {
		this.credit06 = credit06;
	}
	public double getCredit07() {
		return credit07;
	}
	public void setCredit07(double credit07) {
		this.credit07 = credit07;
	}
	public double getCredit08() {
		return credit08;
	}
	public void setCredit08(double credit08) {
		this.credit08 = credit08;
	}
	public double getCredit09() {
		return credit09;
	}
	public void setCredit09(double credit09) {
		this.credit09 = credit09;
	}
	public double getCredit10() {
		return credit10;
	}
	public void setCredit10(double credit10) {
		this.credit10 = credit10;
	}
	public double getCredit11() {
		return credit11;
	}
	public void setCredit11(double credit11) {
		this.credit11 = credit11;
	}
	public double getCredit12() {
		return credit12;
	}
	public void setCredit12(double credit12) {
		this.credit12 = credit12;
	}
	public double getDebit01() {
		return debit01;
	}
	public void setDebit01(double debit01) {
		this.debit01 = debit01;
	}
	public double getDebit02() {
		return debit02;
	}
	public void setDebit02(double debit02) {
		this.debit02 = debit02;
	}
	public double getDebit03() {
		return debit03;
	}
	public void setDebit03(double debit03) {
		this.debit03 = debit03;
	}
	public double getDebit04() {
		return debit04;
	}
	public void setDebit04(double debit04) {
		this.debit04 = debit04;
	}
	public double getDebit05() {
		return debit05;
	}
	public void setDebit05(double debit05) {
		this.debit05 = debit05;
	}
	public double getDebit06() {
		return debit06;
	}
	public void setDebit06(double debit06) {
		this.debit06 = debit06;
	}
	public double getDebit07() {
		return debit07;
	}
	public void setDebit07(double debit07) {
		this.debit07 = debit07;
	}
	public double getDebit08() {
		return debit08;
	}
	public void setDebit08(double debit08) {
		this.debit08 = debit08;
	}
	public double getDebit09() {
		return debit09;
	}
	public void setDebit09(double debit09) {
		this.debit09 = debit09;
	}
	public double getDebit10() {
		return debit10;
	}
	public void setDebit10(double debit10) {
		this.debit10 = debit10;
	}
	public double getDebit11() {
		return debit11;
	}
	public void setDebit11(double debit11) {
		this.debit11 = debit11;
	}
	public double getDebit12() {
		return debit12;
	}
	public void setDebit12(double debit12) {
		this.debit12 = debit12;
	}
	public double getOpenCredit() {
		return openCredit;
	}
	public void setOpenCredit(double openCredit) {
		this.openCredit = openCredit;
	}
	public double getOpenDebit() {
		return openDebit;
	}
	public void setOpenDebit(double openDebit) {
		this.openDebit = openDebit;
	}


}
