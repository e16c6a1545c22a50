/*
 * Holds one row of values as package-private fields with plain accessors: Strings for codes, names
 * and text, one java.util.Date, and doubles for the numeric columns. The class does no arithmetic,
 * so every double holds exactly what its setter was last given, even if that disagrees with the
 * other doubles. An instance built with the implicit constructor has every String and the Date
 * null and every double 0.0.
 */
package com.belrelor.dmr.object;

import java.util.Date;

public class SaleDetailBook {

	/**
	 * so_luong is a double rather than an int, so fractional values are stored as given; zero and
	 * negatives are not rejected.
	 */
	double so_luong;
	/**
	 * so_ban and so_chung_tu are Strings, so leading zeros or non-digit characters are kept as
	 * given, and any ordering on them is textual.
	 */
	String so_ban;
	String so_chung_tu;
	/**
	 * The getter returns the stored Date object itself and the setter keeps the caller's
	 * reference, so later changes to that Date show up here.
	 */
	Date ngay_chung_tu;
	double thanh_tien;
	String ma_nhan_vien;
	String ten_nhan_vien;
	double tien_von;
	double don_gia;
	double giam_gia;
	/**
	 * chenh_lech is stored, not computed from tien_von, don_gia or giam_gia, and keeps its last
	 * set value when those change.
	 */
	double chenh_lech;
	String ma_ca;
	String ten_ca;
	String ma_khach_hang;
	String ten_khach_hang;
	String nhom;
	String noi_dung;
	String ghi_chu;
	String don_vi_tinh;
	String ten_hang;
	
	/**
	 * Accessors are not in field order, so a new field needs both its getter and setter added by
	 * hand; nothing generates them.
	 */
	public String getDon_vi_tinh() {
		return don_vi_tinh;
	}
	public void setDon_vi_tinh(String don_vi_tinh) {
		this.don_vi_tinh = don_vi_tinh;
	}
	public String getGhi_chu() {
		return ghi_chu;
	}
	public void setGhi_chu(String ghi_chu) {
		this.ghi_chu = ghi_chu;
	}
	
	public String getMa_ca() {
		return ma_ca;
	}
	public void setMa_ca(String ma_ca) {
		this.ma_ca = ma_ca;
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
	public String getNhom() {
		return nhom;
	}
	public void setNhom(String nhom) {
		this.nhom = nhom;
	}
	public String getNoi_dung() {
		return noi_dung;
	}
	public void setNoi_dung(String noi_dung) {
		this.noi_dung = noi_dung;
	}
	public String getSo_ban() {
		return so_ban;
	}
	public void setSo_ban(String so_ban) {
		this.so_ban = so_ban;
	}
	public String getSo_chung_tu() {
		return so_chung_tu;
	}
	public void setSo_chung_tu(String so_chung_tu) {
		this.so_chung_tu = so_chung_tu;
	}
	public String getTen_ca() {
		return ten_ca;
	}
	public void setTen_ca(String ten_ca) {
		this.ten_ca = ten_ca;
	}
	public String getTen_hang() {
		return ten_hang;
	}
	public void setTen_hang(String ten_hang) {
		this.ten_hang = ten_hang;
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
	public double getChenh_lech() {
		return chenh_lech;
	}
	public void setChenh_lech(double chenh_lech) {
		this.chenh_lech = chenh_lech;
	}
	public double getDon_gia() {
		return don_gia;
	}
	public void setDon_gia(double don_gia) {
		this.don_gia = don_gia;
	}
	public double getGiam_gia() {
		return giam_gia;
	}
	public void setGiam_gia(double giam_gia) {
		this.giam_gia = giam_gia;
	}
	public double getSo_luong() {
		return so_luong;
	}
	public void setSo_luong(double so_luong) {
		this.so_luong = so_luong;
	}
	public double getThanh_tien() {
		return thanh_tien;
	}
	public void setThanh_tien(double thanh_tien) {
		this.thanh_tien = thanh_tien;
	}
	public Date getNgay_chung_tu() {
		return ngay_chung_tu;
	}
	public void setNgay_chung_tu(Date ngay_chung_tu) {
		this.ngay_chung_tu = ngay_chung_tu;
	}
	public double getTien_von() {
		return tien_von;
	}
	public void setTien_von(double tien_von) {
		this.tien_von = tien_von;
	}
	
	
}
