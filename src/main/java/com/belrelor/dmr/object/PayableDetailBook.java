/*
 * Carries one row of values as plain fields: text, two Dates, quantities and amounts, an int
 * kieu_in and a boolean loc. Each field has a plain getter and setter and nothing else. No value
 * is derived from another, so a field like con_lai is only what a caller stored, not a result
 * computed from no_phat_sinh, co_phat_sinh or tien_tra. Fields are package-private and can also be
 * set directly from the same package.
 */
package com.belrelor.dmr.object;

import java.util.Date;

public class PayableDetailBook {
    /**
     * Defaults to 0 when unset. This class attaches no meaning to any particular value; it only
     * stores the int.
     */
    int kieu_in;
    String ma_doi_tuong;
    String ten_doi_tuong;
    String dien_thoai;
    String dia_chi;
    String loai_phieu;
    String ten_phieu;
    /**
     * Declared in upper case, unlike the other fields. Its setter takes a parameter named iD and
     * assigns it without this.
     */
    String ID;
    String sap_xep;
    String so_chung_tu;
    /**
     * Both Date fields hold mutable java.util.Date objects. The getters hand back the same object,
     * not a copy, so changing the returned Date changes this row too.
     */
    Date ngay;
    Date ngay_chung_tu;
    String noi_dung;
    String don_vi_tinh;
    /**
     * so_luong and don_gia are stored independently. Nothing here multiplies them or checks them
     * against no_phat_sinh or co_phat_sinh.
     */
    double so_luong;
    double don_gia;
    double no_phat_sinh;
    double co_phat_sinh;
    double tien_tra;
    double con_lai;
    double con_lai_khac;
    String nhom;
    /**
     * The four dau_ky and cuoi_ky amounts are independent stored values. Setting no_dau_ky, for
     * example, does not update no_cuoi_ky.
     */
    double no_dau_ky;
    double co_dau_ky;
    double no_cuoi_ky;
    double co_cuoi_ky;
    String chung_tu;
    /**
     * Defaults to false. Code that never calls setLoc sees false.
     */
    boolean loc;

    public String getChung_tu() {
        return chung_tu;
    }

    public void setChung_tu(String chung_tu) {
        this.chung_tu = chung_tu;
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

    public String getDon_vi_tinh() {
        return don_vi_tinh;
    }

    public void setDon_vi_tinh(String don_vi_tinh) {
        this.don_vi_tinh = don_vi_tinh;
    }

    public String getID() {
        return ID;
    }

    /**
     * The parameter is named iD, so a plain assignment is enough and no this prefix is needed.
     */
    public void setID(String iD) {
        ID = iD;
    }

    public String getLoai_phieu() {
        return loai_phieu;
    }

    public void setLoai_phieu(String loai_phieu) {
        this.loai_phieu = loai_phieu;
    }

    public String getMa_doi_tuong() {
        return ma_doi_tuong;
    }

    public void setMa_doi_tuong(String ma_doi_tuong) {
        this.ma_doi_tuong = ma_doi_tuong;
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

    public String getSap_xep() {
        return sap_xep;
    }

    public void setSap_xep(String sap_xep) {
        this.sap_xep = sap_xep;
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

    public String getTen_phieu() {
        return ten_phieu;
    }

    public void setTen_phieu(String ten_phieu) {
        this.ten_phieu = ten_phieu;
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

    public double getCon_lai() {
        return con_lai;
    }

    public void setCon_lai(double con_lai) {
        this.con_lai = con_lai;
    }

    public double getCon_lai_khac() {
        return con_lai_khac;
    }

    public void setCon_lai_khac(double con_lai_khac) {
        this.con_lai_khac = con_lai_khac;
    }

    public double getDon_gia() {
        return don_gia;
    }

    public void setDon_gia(double don_gia) {
        this.don_gia = don_gia;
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

    public double getSo_luong() {
        return so_luong;
    }

    public void setSo_luong(double so_luong) {
        this.so_luong = so_luong;
    }

    public double getTien_tra() {
        return tien_tra;
    }

    public void setTien_tra(double tien_tra) {
        this.tien_tra = tien_tra;
    }

    public int getKieu_in() {
        return kieu_in;
    }

    public void setKieu_in(int kieu_in) {
        this.kieu_in = kieu_in;
    }

    /**
     * Uses the is prefix because the field is a primitive boolean. Bean-style readers that look
     * for the property by name will find it as loc.
     */
    public boolean isLoc() {
        return loc;
    }

    public void setLoc(boolean loc) {
        this.loc = loc;
    }

    public Date getNgay() {
        return ngay;
    }

    public void setNgay(Date ngay) {
        this.ngay = ngay;
    }

    public Date getNgay_chung_tu() {
        return ngay_chung_tu;
    }

    public void setNgay_chung_tu(Date ngay_chung_tu) {
        this.ngay_chung_tu = ngay_chung_tu;
    }
}
