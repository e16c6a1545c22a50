/*
 * Holds one prime-cost report line as settable fields with no logic. Nothing computes Thanh_tien
 * from Don_gia and So_luong, so whatever is set is what is read.
 */
package com.belrelor.dmr.object;

/**
 * A line of the prime-cost breakdown report (report/TableRpt_PrimeCostDetail).
 */
public class PrimeCostDetail {
	String Dien_giai;
	/**
	 * Double, like So_luong and Thanh_tien, so fractional quantities and prices keep their
	 * fractions.
	 */
	double Don_gia;
	String Don_vi_tinh;
	int Kieu_chu;
	String Ma_san_pham;
	double So_luong;
	int STT;
	String Ten_san_pham;
	double Thanh_tien;

	public String getDien_giai() {
		return Dien_giai;
	}

	public void setDien_giai(String Dien_giai) {
		this.Dien_giai = Dien_giai;
	}

	public double getDon_gia() {
		return Don_gia;
	}

	public void setDon_gia(double Don_gia) {
		this.Don_gia = Don_gia;
	}

	public String getDon_vi_tinh() {
		return Don_vi_tinh;
	}

	public void setDon_vi_tinh(String Don_vi_tinh) {
		this.Don_vi_tinh = Don_vi_tinh;
	}

	/**
	 * Kieu_chu, Ma_san_pham and STT have setters only. Code outside the package can write them but
	 * not read them back, while code in the package reads the fields directly.
	 */
	public void setKieu_chu(int Kieu_chu) {
		this.Kieu_chu = Kieu_chu;
	}

	public void setMa_san_pham(String Ma_san_pham) {
		this.Ma_san_pham = Ma_san_pham;
	}

	public double getSo_luong() {
		return So_luong;
	}

	public void setSo_luong(double So_luong) {
		this.So_luong = So_luong;
	}

	public void setSTT(int STT) {
		this.STT = STT;
	}

	public String getTen_san_pham() {
		return Ten_san_pham;
	}

	public void setTen_san_pham(String Ten_san_pham) {
		this.Ten_san_pham = Ten_san_pham;
	}

	public double getThanh_tien() {
		return Thanh_tien;
	}

	public void setThanh_tien(double Thanh_tien) {
		this.Thanh_tien = Thanh_tien;
	}
}
