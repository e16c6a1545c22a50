/*
 * Mutable record holding the strings ten_nhan_vien and ten_ca, five Double amounts and a ghi_chu
 * string. Each getter returns the value last stored and each setter overwrites it, with no checks
 * and no derived values.
 */
package com.belrelor.dmr.object;

public class SaleShiftEmployee {
    String ten_nhan_vien;
	String ten_ca;
    /**
     * The amounts are boxed Double, so any amount not yet set reads as null rather than 0.0.
     * Unboxing one in arithmetic throws NullPointerException.
     */
    Double doanh_thu;
    Double giam_gia;
    Double thu_khac;
    Double thuc_thu;
    Double tien_mat;
    String ghi_chu;

    public String getGhi_chu() {
        return ghi_chu;
    }

    public void setGhi_chu(String ghi_chu) {
        this.ghi_chu = ghi_chu;
    }

    public String getTen_ca() {
            return ten_ca;
        }

        public void setTen_ca(String ten_ca) {
            this.ten_ca = ten_ca;
        }

    public String getTen_nhan_vien() {
        return ten_nhan_vien;
    }

    public void setTen_nhan_vien(String ten_nhan_vien) {
        this.ten_nhan_vien = ten_nhan_vien;
    }

    public Double getDoanh_thu() {
        return doanh_thu;
    }

    public void setDoanh_thu(Double doanh_thu) {
        this.doanh_thu = doanh_thu;
    }

    public Double getGiam_gia() {
        return giam_gia;
    }

    public void setGiam_gia(Double giam_gia) {
        this.giam_gia = giam_gia;
    }

    public Double getThu_khac() {
        return thu_khac;
    }

    public void setThu_khac(Double thu_khac) {
        this.thu_khac = thu_khac;
    }

    public Double getThuc_thu() {
        return thuc_thu;
    }

    public void setThuc_thu(Double thuc_thu) {
        this.thuc_thu = thuc_thu;
    }

    public Double getTien_mat() {
        return tien_mat;
    }

    public void setTien_mat(Double tien_mat) {
        this.tien_mat = tien_mat;
    }

}
