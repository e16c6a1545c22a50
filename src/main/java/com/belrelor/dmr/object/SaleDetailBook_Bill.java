/*
 * Holds one row of values: text codes and names, a Date with a separate String gio, and nine
 * double amounts, each exposed through a getter and setter with no other behaviour. None of the
 * doubles is derived from another inside the class; tong_cong, doanh_thu, tien_mat, tien_gui_NH
 * and the rest keep whatever the setters last received. Any rule tying them together therefore
 * lives in the code that fills the object. Unset fields keep Java defaults: null for references
 * and 0.0 for doubles.
 */
package com.belrelor.dmr.object;

import java.util.Date;

public class SaleDetailBook_Bill {
	String so_hoa_don;
	String ma_khach_hang;
	String ten_khach_hang;
	/**
	 * ngay_hoa_don is a Date while gio is a separate String, so the two are neither combined nor
	 * checked against each other here. The Date getter returns the stored reference, not a copy.
	 */
	Date ngay_hoa_don;
	String gio;
	String ma_nhan_vien;
	String ten_nhan_vien;
	String ma_ca;
	String ten_ca;
	double chenh_lech;
	/**
	 * so_luong is a double, so fractional values are kept as given.
	 */
	double so_luong;
	double tong_cong;
	String ghi_chu;
	String ma_nhom;
	String ten_nhom;
	String ten_ban;
	/**
	 * Setting doanh_thu does not change tien_mat or tien_gui_NH, or the reverse, and their sum is
	 * not required to match any other field.
	 */
	double doanh_thu;
	double tien_mat;
	/**
	 * The accessors keep the capital NH, so JavaBeans introspection sees the property as
	 * tien_gui_NH.
	 */
	double tien_gui_NH;
	double giam_gia;
	double tien_von;
	/**
	 * Like the other amounts it defaults to 0.0, so a row that never had it set cannot be told
	 * apart from one set to zero.
	 */
	double phi_phuc_vu;

	public String getSo_hoa_don() {
		return so_hoa_don;
	}

	public void setSo_hoa_don(String so_hoa_don) {
		this.so_hoa_don = so_hoa_don;
	}

	public String getMa_khach_hang() {
		return ma_khach_hang;
	}

	public void setMa_khach_hang(String ma_khach_hang) {
		this.ma_khach_hang = ma_khach_hang;
	}

	public String getMa_nhan_vien() {
		return ma_nhan_vien;
	}

	public void setMa_nhan_vien(String ma_nhan_vien) {
		this.ma_nhan_vien = ma_nhan_vien;
	}

	public String getMa_ca() {
		return ma_ca;
	}

	public void setMa_ca(String ma_ca) {
		this.ma_ca = ma_ca;
	}

	public String getTen_khach_hang() {
		return ten_khach_hang;
	}

	public void setTen_khach_hang(String ten_khach_hang) {
		this.ten_khach_hang = ten_khach_hang;
	}

	public String getTen_nhan_vien() {
		return ten_nhan_vien;
	}

	public void setTen_nhan_vien(String ten_nhan_vien) {
		this.ten_nhan_vien = ten_nhan_vien;
	}

	public String getTen_ca() {
		return ten_ca;
	}

	public void setTen_ca(String ten_ca) {
		this.ten_ca = ten_ca;
	}

	public String getTen_ban() {
		return ten_ban;
	}

	public void setTen_ban(String ten_ban) {
		this.ten_ban = ten_ban;
	}

	public String getGhi_chu() {
		return ghi_chu;
	}

	public void setGhi_chu(String ghi_chu) {
		this.ghi_chu = ghi_chu;
	}

	public String getMa_nhom() {
		return ma_nhom;
	}

	public void setMa_nhom(String ma_nhom) {
		this.ma_nhom = ma_nhom;
	}

	public String getTen_nhom() {
		return ten_nhom;
	}

	public void setTen_nhom(String ten_nhom) {
		this.ten_nhom = ten_nhom;
	}

	public String getGio() {
		return gio;
	}

	public void setGio(String gio) {
		this.gio = gio;
	}

	public Date getNgay_hoa_don() {
		return ngay_hoa_don;
	}

	public void setNgay_hoa_don(Date ngay_hoa_don) {
		this.ngay_hoa_don = ngay_hoa_don;
	}

	public double getSo_luong() {
		return so_luong;
	}

	public void setSo_luong(double so_luong) {
		this.so_luong = so_luong;
	}

	public double getTong_cong() {
		return tong_cong;
	}

	public void setTong_cong(double tong_cong) {
		this.tong_cong = tong_cong;
	}

	public double getDoanh_thu() {
		return doanh_thu;
	}

	public void setDoanh_thu(double doanh_thu) {
		this.doanh_thu = doanh_thu;
	}

	public double getTien_mat() {
		return tien_mat;
	}

	public void setTien_mat(double tien_mat) {
		this.tien_mat = tien_mat;
	}

	public double getTien_gui_NH() {
		return tien_gui_NH;
	}

	public void setTien_gui_NH(double tien_gui_NH) {
		this.tien_gui_NH = tien_gui_NH;
	}

	public double getGiam_gia() {
		return giam_gia;
	}

	public void setGiam_gia(double giam_gia) {
		this.giam_gia = giam_gia;
	}

	public double getTien_von() {
		return tien_von;
	}

	public void setTien_von(double tien_von) {
		this.tien_von = tien_von;
	}

	public double getChenh_lech() {
		return chenh_lech;
	}

	public void setChenh_lech(double chenh_lech) {
		this.chenh_lech = chenh_lech;
	}

	public double getPhi_phuc_vu() {
		return phi_phuc_vu;
	}

	/**
	 * Stores the value as given and adjusts no other field, so totals that include it are not
	 * updated here.
	 */
	public void setPhi_phuc_vu(double phi_phuc_vu) {
		this.phi_phuc_vu = phi_phuc_vu;
	}

}
