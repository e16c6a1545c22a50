package com.belrelor.dmr.object;

/**
 * One ingredient used by a sold line, from the product's bill of materials, posted to
 * BillConvert/AddNew when the bill is paid (server keys as the fields).
 */
public class BillConvert {
	String ConvertID;
	String BillID;
	String BillDetailID;
	String ProductID;
	String Product2ID;
	String ProductName;
	double Quantity;
	String UnitID;
	double UnitPrice;
	double Amount;
	String StoreID;
	String Note;

	public void setConvertID(String ConvertID) {
		this.ConvertID = ConvertID;
	}

	public void setBillID(String BillID) {
		this.BillID = BillID;
	}

	public void setBillDetailID(String BillDetailID) {
		this.BillDetailID = BillDetailID;
	}

	public void setProductID(String ProductID) {
		this.ProductID = ProductID;
	}

	public void setProduct2ID(String Product2ID) {
		this.Product2ID = Product2ID;
	}

	public void setProductName(String ProductName) {
		this.ProductName = ProductName;
	}

	public void setQuantity(double Quantity) {
		this.Quantity = Quantity;
	}

	public void setUnitID(String UnitID) {
		this.UnitID = UnitID;
	}

	public void setUnitPrice(double UnitPrice) {
		this.UnitPrice = UnitPrice;
	}

	public void setAmount(double Amount) {
		this.Amount = Amount;
	}

	public void setStoreID(String StoreID) {
		this.StoreID = StoreID;
	}

	public void setNote(String Note) {
		this.Note = Note;
	}
}
