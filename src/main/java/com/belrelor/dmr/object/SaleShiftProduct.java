/*
 * Mutable per-line record that also serves as an Item, holding text fields such as ma_hang,
 * ten_hang and ten_khach_hang next to primitive double amounts such as so_luong, doanh_thu,
 * tien_von and chenh_lech. Setters store values exactly as given and nothing here computes one
 * amount from another, so callers must fill each one consistently.
 */
package com.belrelor.dmr.object;

public class SaleShiftProduct implements Item {
    String ten_nhan_vien;
    String don_vi_tinh;
    String ghi_chu;
    /**
     * Amounts are primitive double, unlike the Double fields of SaleShiftEmployee, so an unset
     * amount reads as 0.0 and never as null. A caller cannot tell a real zero from a value that
     * was never set.
     */
    double giam_gia;
    String ma_hang;
    double so_luong;
    double so_luong_giam;
    double tien_mat;
    String ten_hang;
    String ten_khach_hang;
    double tien_von;
    double doanh_thu;
    double chenh_lech;

    public double getDoanh_thu() {
        return doanh_thu;
    }

    public void setDoanh_thu(double doanh_thu) {
        this.doanh_thu = doanh_thu;
    }

    /**
     * chenh_lech is stored, not derived: changing doanh_thu or tien_von leaves it unchanged until
     * setChenh_lech is called.
     */
    public double getChenh_lech() {
        return chenh_lech;
    }

    public void setChenh_lech(double chenh_lech) {
        this.chenh_lech = chenh_lech;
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

    public double getSo_luong_giam() {
        return so_luong_giam;
    }

    public void setSo_luong_giam(double so_luong_giam) {
        this.so_luong_giam = so_luong_giam;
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

    public String getTen_nhan_vien() {
        return ten_nhan_vien;
    }

    public void setTen_nhan_vien(String ten_nhan_vien) {
        this.ten_nhan_vien = ten_nhan_vien;
    }

    /**
     * Returns the constant false whatever the field values, so every instance reports itself as a
     * non-section Item.
     */
    @Override
    public boolean isSection() {
        return false;
    }
}
