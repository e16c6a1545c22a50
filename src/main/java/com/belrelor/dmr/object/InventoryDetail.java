/*
 * Carries one row of data as plain properties: fourteen Strings, ten doubles and one Date. The
 * no-argument constructor leaves every String and the Date null and every double at 0.0, and
 * callers then fill fields one at a time through setters. The accessors only read or overwrite,
 * and no value is checked, rounded or computed from another. Any relation among the doubles must
 * therefore be kept by whoever fills the object.
 */
package com.belrelor.dmr.object;

import java.util.Date;

public class InventoryDetail {
    String ma_dvt, ma_dvt2, ma_hang, nhom, noi_dung, so_chung_tu, ten_doi_tuong, ten_dvt, ten_dvt2, ten_hang, ma_loai,
            ten_loai, ma_kho, ten_kho;
    /**
     * The suffixed fields use two forms, so_luong_nhap2 and so_luong_ton_dau2 against
     * so_luong_xuat_2, and the accessors copy each form exactly. A caller that matches by name
     * must use the exact spelling.
     */
    double don_gia, so_luong_nhap, so_luong_nhap2, so_luong_ton_dau, so_luong_ton_dau2, so_luong_xuat,
            so_luong_xuat_2, so_tien_nhap, so_tien_ton_dau, so_tien_xuat;
    /**
     * This holds a mutable Date reference, not a snapshot of its value.
     */
    Date ngay_chung_tu;

    /**
     * Lets the object be created empty and then filled through setters; every field keeps its
     * default until set.
     */
    public InventoryDetail() {
    }

    public String getMa_dvt() {
        return ma_dvt;
    }

    public void setMa_dvt(String ma_dvt) {
        this.ma_dvt = ma_dvt;
    }

    public String getMa_dvt2() {
        return ma_dvt2;
    }

    public void setMa_dvt2(String ma_dvt2) {
        this.ma_dvt2 = ma_dvt2;
    }

    public String getMa_hang() {
        return ma_hang;
    }

    public void setMa_hang(String ma_hang) {
        this.ma_hang = ma_hang;
    }

    public String getMa_kho() {
        return ma_kho;
    }

    public void setMa_kho(String ma_kho) {
        this.ma_kho = ma_kho;
    }

    public String getMa_loai() {
        return ma_loai;
    }

    public void setMa_loai(String ma_loai) {
        this.ma_loai = ma_loai;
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

    public String getTen_dvt() {
        return ten_dvt;
    }

    public void setTen_dvt(String ten_dvt) {
        this.ten_dvt = ten_dvt;
    }

    public String getTen_dvt2() {
        return ten_dvt2;
    }

    public void setTen_dvt2(String ten_dvt2) {
        this.ten_dvt2 = ten_dvt2;
    }

    public String getTen_hang() {
        return ten_hang;
    }

    public void setTen_hang(String ten_hang) {
        this.ten_hang = ten_hang;
    }

    public String getTen_kho() {
        return ten_kho;
    }

    public void setTen_kho(String ten_kho) {
        this.ten_kho = ten_kho;
    }

    public String getTen_loai() {
        return ten_loai;
    }

    public void setTen_loai(String ten_loai) {
        this.ten_loai = ten_loai;
    }

    /**
     * Returns the stored Date itself, so a caller that changes it also changes this record.
     */
    public Date getNgay_chung_tu() {
        return ngay_chung_tu;
    }

    /**
     * Keeps the caller's Date object rather than a copy, so later changes to that object show up
     * here.
     */
    public void setNgay_chung_tu(Date ngay_chung_tu) {
        this.ngay_chung_tu = ngay_chung_tu;
    }

    /**
     * don_gia is stored on its own and is not derived from the other doubles. With so_luong_nhap 4
     * and so_tien_nhap 100 it stays whatever was set, for example 0.0, and does not become 25.
     */
    public double getDon_gia() {
        return don_gia;
    }

    public void setDon_gia(double don_gia) {
        this.don_gia = don_gia;
    }

    public double getSo_luong_nhap() {
        return so_luong_nhap;
    }

    public void setSo_luong_nhap(double so_luong_nhap) {
        this.so_luong_nhap = so_luong_nhap;
    }

    public double getSo_luong_nhap2() {
        return so_luong_nhap2;
    }

    public void setSo_luong_nhap2(double so_luong_nhap2) {
        this.so_luong_nhap2 = so_luong_nhap2;
    }

    public double getSo_luong_ton_dau() {
        return so_luong_ton_dau;
    }

    public void setSo_luong_ton_dau(double so_luong_ton_dau) {
        this.so_luong_ton_dau = so_luong_ton_dau;
    }

    public double getSo_luong_ton_dau2() {
        return so_luong_ton_dau2;
    }

    public void setSo_luong_ton_dau2(double so_luong_ton_dau2) {
        this.so_luong_ton_dau2 = so_luong_ton_dau2;
    }

    public double getSo_luong_xuat() {
        return so_luong_xuat;
    }

    public void setSo_luong_xuat(double so_luong_xuat) {
        this.so_luong_xuat = so_luong_xuat;
    }

    public double getSo_luong_xuat_2() {
        return so_luong_xuat_2;
    }

    public void setSo_luong_xuat_2(double so_luong_xuat_2) {
        this.so_luong_xuat_2 = so_luong_xuat_2;
    }

    public double getSo_tien_nhap() {
        return so_tien_nhap;
    }

    public void setSo_tien_nhap(double so_tien_nhap) {
        this.so_tien_nhap = so_tien_nhap;
    }

    public double getSo_tien_ton_dau() {
        return so_tien_ton_dau;
    }

    public void setSo_tien_ton_dau(double so_tien_ton_dau) {
        this.so_tien_ton_dau = so_tien_ton_dau;
    }

    public double getSo_tien_xuat() {
        return so_tien_xuat;
    }

    public void setSo_tien_xuat(double so_tien_xuat) {
        this.so_tien_xuat = so_tien_xuat;
    }
}
