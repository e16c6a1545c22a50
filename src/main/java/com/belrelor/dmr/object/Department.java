/*
 * Holds one board line as package-private fields with public accessors and no logic. The dates and
 * their string twins, the minute counts and the status are stored separately, so whatever fills
 * the object must keep them consistent.
 */
package com.belrelor.dmr.object;

import java.util.Date;

/**
 * A bill line as the kitchen/bar board shows it (billdetail/listfordepartment); Area holds the
 * line's AreaID.
 */
public class Department {
	String Area;
	String AreaName;
	String BillDetailID;
	String BillID;
	/**
	 * OrderTime and OrderTime_str are set independently: setOrderTime never updates the string, so
	 * a caller showing OrderTime_str sees only what was set there, or null.
	 */
	Date OrderTime;
	String OrderTime_str;
	/**
	 * Priority starts false and ServiceStatus at 0, so a value the server never supplied reads the
	 * same as an explicit false or 0.
	 */
	boolean Priority;
	Date ProcessingEndTime;
	String ProductID;
	String ProductName;
	/**
	 * Quantity is a double and Quantity_str is separately set text, and nothing here formats one
	 * from the other. For example, setQuantity(1.5) leaves Quantity_str null.
	 */
	double Quantity;
	String Quantity_str;
	Date ServiceEndTime;
	int ServiceStatus;
	/**
	 * So_phut_order and So_phut_phuc_vu are plain ints with no conversion or range check here.
	 */
	int So_phut_order;
	int So_phut_phuc_vu;
	String TableID;
	String TableName;
	/**
	 * This and the other Date fields keep the caller's reference without a copy, so a Date mutated
	 * after being passed to a setter changes this line too.
	 */
	Date Thoi_gian_cho;
	Date Thoi_gian_phuc_vu_xong;
	String Unit;
	String Note;

	public String getArea() {
		return Area;
	}

	public void setArea(String Area) {
		this.Area = Area;
	}

	public String getAreaName() {
		return AreaName;
	}

	public void setAreaName(String AreaName) {
		this.AreaName = AreaName;
	}

	public String getBillDetailID() {
		return BillDetailID;
	}

	public void setBillDetailID(String BillDetailID) {
		this.BillDetailID = BillDetailID;
	}

	public void setBillID(String BillID) {
		this.BillID = BillID;
	}

	public void setOrderTime(Date OrderTime) {
		this.OrderTime = OrderTime;
	}

	public String getOrderTime_str() {
		return OrderTime_str;
	}

	public void setOrderTime_str(String OrderTime_str) {
		this.OrderTime_str = OrderTime_str;
	}

	public boolean isPriority() {
		return Priority;
	}

	public void setPriority(boolean Priority) {
		this.Priority = Priority;
	}

	public void setProcessingEndTime(Date ProcessingEndTime) {
		this.ProcessingEndTime = ProcessingEndTime;
	}

	public String getProductID() {
		return ProductID;
	}

	public void setProductID(String ProductID) {
		this.ProductID = ProductID;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String ProductName) {
		this.ProductName = ProductName;
	}

	public void setQuantity(double Quantity) {
		this.Quantity = Quantity;
	}

	public String getQuantity_str() {
		return Quantity_str;
	}

	public void setQuantity_str(String Quantity_str) {
		this.Quantity_str = Quantity_str;
	}

	public void setServiceEndTime(Date ServiceEndTime) {
		this.ServiceEndTime = ServiceEndTime;
	}

	public int getServiceStatus() {
		return ServiceStatus;
	}

	public void setServiceStatus(int ServiceStatus) {
		this.ServiceStatus = ServiceStatus;
	}

	public int getSo_phut_order() {
		return So_phut_order;
	}

	public void setSo_phut_order(int So_phut_order) {
		this.So_phut_order = So_phut_order;
	}

	public void setSo_phut_phuc_vu(int So_phut_phuc_vu) {
		this.So_phut_phuc_vu = So_phut_phuc_vu;
	}

	public void setTableID(String TableID) {
		this.TableID = TableID;
	}

	public String getTableName() {
		return TableName;
	}

	public void setTableName(String TableName) {
		this.TableName = TableName;
	}

	public void setThoi_gian_cho(Date Thoi_gian_cho) {
		this.Thoi_gian_cho = Thoi_gian_cho;
	}

	public void setThoi_gian_phuc_vu_xong(Date Thoi_gian_phuc_vu_xong) {
		this.Thoi_gian_phuc_vu_xong = Thoi_gian_phuc_vu_xong;
	}

	public void setUnit(String Unit) {
		this.Unit = Unit;
	}

	public String getNote() {
		return Note;
	}

	public void setNote(String Note) {
		this.Note = Note;
	}
}
