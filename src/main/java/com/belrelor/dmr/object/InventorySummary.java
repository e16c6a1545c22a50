/*
 * Holds one summary row as plain properties: eleven Strings, five so_luong doubles and four
 * so_tien doubles. The constructor leaves text null and numbers at 0.0, and each setter overwrites
 * one field with no check. The object is only as consistent as the code that fills it.
 */
package com.belrelor.dmr.object;

public class InventorySummary {
    /**
     * dgbq is a String, not a number, so arithmetic on it needs an explicit parse by the caller,
     * and it may be null or non-numeric.
     */
    String ma_hang,nhom,ma_dvt,dgbq;
    String ma_kho,ten_kho,ten_hang,ten_loai,ten_dvt,ma_loai,ghi_chu;
    /**
     * Every value here, including so_luong_ton_cuoi and so_tien_ton_cuoi, is stored exactly as
     * set. Nothing in this class computes one field from the others, so an unset closing field
     * stays 0.0 whatever the other fields hold.
     */
    double so_luong_ton_dau,so_luong_nhap,so_luong_xuat,so_luong_ton_min,so_luong_ton_cuoi;
    double so_tien_ton_dau,so_tien_nhap,so_tien_xuat,so_tien_ton_cuoi;

    public InventorySummary() {
    }

    public String getDgbq() {
        return dgbq;
    }

    public void setDgbq(String dgbq) {
        this.dgbq = dgbq;
    }

    public String getGhi_chu() {
        return ghi_chu;
    }

    /**
     * The parameter name differs from the field, so this plain assignment reaches the field
     * without this. Renaming the parameter to ghi_chu would make the line assign the parameter to
     * itself and leave the field unchanged.
     */
    public void setGhi_chu(String ghiChu) {
        ghi_chu = ghiChu;
    }

    public String getMa_dvt() {
        return ma_dvt;
    }

    public void setMa_dvt(String ma_dvt) {
        this.ma_dvt = ma_dvt;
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

    public String getTen_dvt() {
        return ten_dvt;
    }

    public void setTen_dvt(String ten_dvt) {
        this.ten_dvt = ten_dvt;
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

    public double getSo_luong_nhap() {
        return so_luong_nhap;
    }

    public void setSo_luong_nhap(double so_luong_nhap) {
        this.so_luong_nhap = so_luong_nhap;
    }

    public double getSo_luong_ton_cuoi() {
        return so_luong_ton_cuoi;
    }

    public void setSo_luong_ton_cuoi(double so_luong_ton_cuoi) {
        this.so_luong_ton_cuoi = so_luong_ton_cuoi;
    }

    public double getSo_luong_ton_dau() {
        return so_luong_ton_dau;
    }

    public void setSo_luong_ton_dau(double so_luong_ton_dau) {
        this.so_luong_ton_dau = so_luong_ton_dau;
    }

    /**
     * so_luong_ton_min is a plain stored value and is not compared with the other so_luong fields
     * anywhere in this class.
     */
    public double getSo_luong_ton_min() {
        return so_luong_ton_min;
    }

    public void setSo_luong_ton_min(double so_luong_ton_min) {
        this.so_luong_ton_min = so_luong_ton_min;
    }

    public double getSo_luong_xuat() {
        return so_luong_xuat;
    }

    public void setSo_luong_xuat(double so_luong_xuat) {
        this.so_luong_xuat = so_luong_xuat;
    }

    public double getSo_tien_nhap() {
        return so_tien_nhap;
    }

    public void setSo_tien_nhap(double so_tien_nhap) {
        this.so_tien_nhap = so_tien_nhap;
    }

    public double getSo_tien_ton_cuoi() {
        return so_tien_ton_cuoi;
    }

    public void setSo_tien_ton_cuoi(double so_tien_ton_cuoi) {
        this.so_tien_ton_cuoi = so_tien_ton_cuoi;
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
