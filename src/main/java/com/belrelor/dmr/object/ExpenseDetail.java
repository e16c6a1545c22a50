/*
 * Holds one expense record as plain fields with a getter and setter each; nothing is validated or
 * derived.
 */
package com.belrelor.dmr.object;

import java.util.Date;

public class ExpenseDetail {
	/**
	 * All six strings start null until set.
	 */
	String ghi_chu,ma_chi_phi,ma_chung_tu,noi_dung,so_chung_tu,ten_chi_phi;
	/**
	 * chi and thu default to 0.0 and are stored independently; no total or balance is kept.
	 */
	double chi,thu;
	/**
	 * The Date is stored and returned as the same object, so changes made to it outside show up
	 * here.
	 */
	Date ngay_chung_tu;
	public String getGhi_chu() {
		return ghi_chu;
	}
	public void setGhi_chu(String ghi_chu) {
		this.ghi_chu = ghi_chu;
	}
	public String getMa_chi_phi() {
		return ma_chi_phi;
	}
	public void setMa_chi_phi(String ma_chi_phi) {
		this.ma_chi_phi = ma_chi_phi;
	}
	public String getMa_chung_tu() {
		return ma_chung_tu;
	}
	public void setMa_chung_tu(String ma_chung_tu) {
		this.ma_chung_tu = ma_chung_tu;
	}
	public String getNoi_dung() {
		return noi_dung;
	}
	public void setNoi_dung(String noi_dung) {
		this.noi_dung = noi_dung;
	}
	public String getSo_chung_tu() {
		return so_chung_tu;
	}
	public void setSo_chung_tu(String so_chung_tu) {
		this.so_chung_tu = so_chung_tu;
	}
	public String getTen_chi_phi() {
		return ten_chi_phi;
	}
	public void setTen_chi_phi(String ten_chi_phi) {
		this.ten_chi_phi = ten_chi_phi;
	}
	public double getChi() {
		return chi;
	}
	public void setChi(double chi) {
		this.chi = chi;
	}
	public double getThu() {
		return thu;
	}
	public void setThu(double thu) {
		this.thu = thu;
	}
	public Date getNgay_chung_tu() {
		return ngay_chung_tu;
	}
	public void setNgay_chung_tu(Date ngay_chung_tu) {
		this.ngay_chung_tu = ngay_chung_tu;
	}
}
