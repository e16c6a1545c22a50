/*
 * Holds a flat set of values for one record: text identifiers and contact fields plus six double
 * amounts, each with a plain getter and setter and no logic between them. Nothing here derives one
 * amount from the others, so keeping them consistent is up to the code that fills the object.
 * Unset fields stay null or 0.0.
 */
package com.belrelor.dmr.object;

public class ReceivableSummaryBook {
	
	/**
	 * Package-private and null until set; nothing here checks its format or length.
	 */
	String ma_so_thue;
	String ma_doi_tuong;
	String ten_doi_tuong;
	/**
	 * The six amounts are separate doubles with no validation; values, including negatives, are
	 * stored exactly as passed.
	 */
	double no_dau_ky;
	double no_phat_sinh;
	double no_cuoi_ky;
	double co_dau_ky;
	double co_phat_sinh;
	double co_cuoi_ky;
	/**
	 * dia_chi, dien_thoai and fax are free text with no format check; any of them may stay null.
	 */
	String dia_chi;
	String dien_thoai;
	String fax;
	
	
	public String getTen_doi_tuong() {
		return ten_doi_tuong;
	}
	public void setTen_doi_tuong(String ten_doi_tuong) {
		this.ten_doi_tuong = ten_doi_tuong;
	}
	public double getCo_cuoi_ky() {
		return co_cuoi_ky;
	}
	public void setCo_cuoi_ky(double co_cuoi_ky) {
		this.co_cuoi_ky = co_cuoi_ky;
	}
	public double getCo_dau_ky() {
		return co_dau_ky;
	}
	public void setCo_dau_ky(double co_dau_ky) {
		this.co_dau_ky = co_dau_ky;
	}
	public double getCo_phat_sinh() {
		return co_phat_sinh;
	}
	public void setCo_phat_sinh(double co_phat_sinh) {
		this.co_phat_sinh = co_phat_sinh;
	}
	public double getNo_cuoi_ky() {
		return no_cuoi_ky;
	}
	public void setNo_cuoi_ky(double no_cuoi_ky) {
		this.no_cuoi_ky = no_cuoi_ky;
	}
	public double getNo_dau_ky() {
		return no_dau_ky;
	}
	public void setNo_dau_ky(double no_dau_ky) {
		this.no_dau_ky = no_dau_ky;
	}
	public double getNo_phat_sinh() {
		return no_phat_sinh;
	}
	public void setNo_phat_sinh(double no_phat_sinh) {
		this.no_phat_sinh = no_phat_sinh;
	}
	public String getDia_chi() {
		return dia_chi;
	}
	public void setDia_chi(String dia_chi) {
		this.dia_chi = dia_chi;
	}
	public String getDien_thoai() {
		return dien_thoai;
	}
	public void setDien_thoai(String dien_thoai) {
		this.dien_thoai = dien_thoai;
	}
	public String getFax() {
		return fax;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}
	public String getMa_doi_tuong() {
		return ma_doi_tuong;
	}
	public void setMa_doi_tuong(String ma_doi_tuong) {
		this.ma_doi_tuong = ma_doi_tuong;
	}
	public String getMa_so_thue() {
		return ma_so_thue;
	}
	public void setMa_so_thue(String ma_so_thue) {
		this.ma_so_thue = ma_so_thue;
	}
	
	
	
}
