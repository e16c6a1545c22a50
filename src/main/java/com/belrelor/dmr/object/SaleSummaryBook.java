/*
 * Mutable record with the same text fields and most of the amounts of SaleShiftProduct, without
 * so_luong_giam. Its fields are private and it does not implement Item, so it cannot be passed
 * where an Item is expected. Each getter returns the last value set and each setter overwrites it
 * without validation.
 */
package com.belrelor.dmr.object;

public class SaleSummaryBook {
    /**
     * All fields are private, so unlike the other records in this package, code in the same
     * package must go through the accessors to read or change them.
     */
    private String ten_nhan_vien;
    private String don_vi_tinh;
    private String ghi_chu;
    private String ma_hang;
    private String ten_hang;
    private String ten_khach_hang;
    /**
     * Amounts are primitive doubles that start at 0.0, so a freshly built instance reports zero
     * totals rather than null. chenh_lech holds only what setChenh_lech stored.
     */
    private double chenh_lech;
    private double doanh_thu;
    private double giam_gia;
    private double so_luong;
    private double tien_mat;
    private double tien_von;

    public String getTen_nhan_vien() {
        return ten_nhan_vien;
    }

    public void setTen_nhan_vien(String ten_nhan_vien) {
        this.ten_nhan_vien = ten_nhan_vien;
    }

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

    public String getMa_hang() {
        return ma_hang;
    }

    public void setMa_hang(String ma_hang) {
        this.ma_hang = ma_hang;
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

    public double getChenh_lech() {
        return chenh_lech;
    }

    public void setChenh_lech(double chenh_lech) {
        this.chenh_lech = chenh_lech;
    }

    public double getDoanh_thu() {
        return doanh_thu;
    }

    public void setDoanh_thu(double doanh_thu) {
        this.doanh_thu = doanh_thu;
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

    public double getTien_mat() {
        return tien_mat;
    }

    public void setTien_mat(double tien_mat) {
        this.tien_mat = tien_mat;
    }

    public double getTien_von() {
        return tien_von;
    }

    public void setTien_von(double tien_von) {
        this.tien_von = tien_von;
    }
}
