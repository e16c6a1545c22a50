/*
 * Pairs a BillDetail with a checked flag and a print quantity, and copyArr builds a new list of
 * new wrapper objects.
 */
package com.belrelor.dmr.object;

import com.belrelor.dmr.bus.BillDetailBus;

import java.util.ArrayList;

public class BillDetailCheckBox {
	BillDetail billDetail;
	boolean checkedCB;
	double print;
	public double getPrint() {
		return print;
	}
	public void setPrint(double print) {
		this.print = print;
	}
	public BillDetail getBillDetail() {
		return billDetail;
	}
	public void setBillDetail(BillDetail billDetail) {
		this.billDetail = billDetail;
	}
	public boolean isCheckedCB() {
		return checkedCB;
	}
	public void setCheckedCB(boolean checkedCB) {
		this.checkedCB = checkedCB;
	}
	
	/**
	 * Order is kept and an empty list gives an empty list, while a null list throws. Each detail
	 * goes through BillDetailBus.copy, and each wrapper is a new object.
	 */
	public static ArrayList<BillDetailCheckBox> copyArr(ArrayList<BillDetailCheckBox> a){
		ArrayList<BillDetailCheckBox> b=new ArrayList<BillDetailCheckBox>();
		
		
		for(int i=0;i<a.size();i++){
			BillDetailCheckBox o =new BillDetailCheckBox();
			o.setBillDetail(BillDetailBus.copy(a.get(i).getBillDetail()));
			o.setCheckedCB(a.get(i).isCheckedCB());
			o.setPrint(a.get(i).getPrint());
			b.add(o);
		}
		return b;
	}
	
}
