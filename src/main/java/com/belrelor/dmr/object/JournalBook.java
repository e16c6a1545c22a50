/*
 * Holds one row as plain properties: seven Strings, two Dates, ten doubles and two ints. The ten
 * doubles are stored as primitives but exposed through Double accessors, so each getter boxes its
 * value and never returns null, and each setter unboxes its argument. The Strings, Dates and ints
 * are read and written directly.
 */
package com.belrelor.dmr.object;

import java.util.Date;

public class JournalBook {
    String chung_tu, noi_dung, don_vi_tinh, ma_doi_tuong, so_chung_tu, ten_doi_tuong, xep_loai;
    Date ngay, ngay_chung_tu;
    /**
     * Because these are primitive, an unset value reads as 0.0, and a caller cannot tell it apart
     * from a real zero.
     */
    double chi, chi_ncc,don_gia,nhap_no,so_luong,so_tien,thu,thu_ngay,thu_no,xuat_no;
    int kieu_in, sap_xep;

    /**
     * Leaves Strings and Dates null, doubles at 0.0 and ints at 0.
     */
    public JournalBook() {

    }


    public String getChung_tu() {
        return chung_tu;
    }

    public void setChung_tu(String chung_tu) {
        this.chung_tu = chung_tu;
    }

    public String getNoi_dung() {
        return noi_dung;
    }

    public void setNoi_dung(String noi_dung) {
        this.noi_dung = noi_dung;
    }

    public String getDon_vi_tinh() {
        return don_vi_tinh;
    }

    public void setDon_vi_tinh(String don_vi_tinh) {
        this.don_vi_tinh = don_vi_tinh;
    }

    public String getMa_doi_tuong() {
        return ma_doi_tuong;
    }

    public void setMa_doi_tuong(String ma_doi_tuong) {
        this.ma_doi_tuong = ma_doi_tuong;
    }

    public String getSo_chung_tu() {
        return so_chung_tu;
    }

    public void setSo_chung_tu(String so_chung_tu) {
        this.so_chung_tu = so_chung_tu;
    }

    public String getTen_doi_tuong() {
        return ten_doi_tuong;
    }

    public void setTen_doi_tuong(String ten_doi_tuong) {
        this.ten_doi_tuong = ten_doi_tuong;
    }

    public String getXep_loai() {
        return xep_loai;
    }

    public void setXep_loai(String xep_loai) {
        this.xep_loai = xep_loai;
    }

    public Date getNgay() {
        return ngay;
    }

    /**
     * Keeps the caller's Date reference, so later changes to that object change this row too.
     */
    public void setNgay(Date ngay) {
        this.ngay = ngay;
    }

    public Date getNgay_chung_tu() {
        return ngay_chung_tu;
    }

    public void setNgay_chung_tu(Date ngay_chung_tu) {
        this.ngay_chung_tu = ngay_chung_tu;
    }

    /**
     * Boxes the primitive, so the result is never null, even when nothing was ever set.
     */
    public Double getChi() {
        return chi;
    }

    /**
     * Passing null throws NullPointerException when the argument is unboxed into the primitive
     * field, and every Double setter below behaves the same way.
     */
    public void setChi(Double chi) {
        this.chi = chi;
    }

    public Double getChi_ncc() {
        return chi_ncc;
    }

    public void setChi_ncc(Double chi_ncc) {
        this.chi_ncc = chi_ncc;
    }

    public Double getDon_gia() {
        return don_gia;
    }

    public void setDon_gia(Double don_gia) {
        this.don_gia = don_gia;
    }

    public Double getNhap_no() {
        return nhap_no;
    }

    public void setNhap_no(Double nhap_no) {
        this.nhap_no = nhap_no;
    }

    public Double getSo_luong() {
        return so_luong;
    }

    public void setSo_luong(Double so_luong) {
        this.so_luong = so_luong;
    }

    public Double getSo_tien() {
        return so_tien;
    }

    public void setSo_tien(Double so_tien) {
        this.so_tien = so_tien;
    }

    public Double getThu() {
        return thu;
    }

    public void setThu(Double thu) {
        this.thu = thu;
    }

    public Double getThu_ngay() {
        return thu_ngay;
    }

    public void setThu_ngay(Double thu_ngay) {
        this.thu_ngay = thu_ngay;
    }

    public Double getThu_no() {
        return thu_no;
    }

    public void setThu_no(Double thu_no) {
        this.thu_no = thu_no;
    }

    public Double getXuat_no() {
        return xuat_no;
    }

    public void setXuat_no(Double xuat_no) {
        this.xuat_no = xuat_no;
    }

    /**
     * kieu_in and sap_xep are plain ints with no range check, and they read 0 until set.
     */
    public int getKieu_in() {
        return kieu_in;
    }

    public void setKieu_in(int kieu_in) {
        this.kieu_in = kieu_in;
    }

    public int getSap_xep() {
        return sap_xep;
    }

    public void setSap_xep(int sap_xep) {
        this.sap_xep = sap_xep;
    }
}
