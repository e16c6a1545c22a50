/*
 * Holds one product line of a stock adjustment as plain fields, with two unit IDs and two
 * quantities kept side by side and no conversion between them done here.
 */
package com.belrelor.dmr.object;

/**
 * One product line of a stock adjustment, keyed by AdjustInventoryID and ProductID.
 */
public class AdjustInventoryDetail {
	String AdjustInventoryID;
	String ProductID;
	String Description;
	String UnitID;
	String UnitID2;
	double Quantity;
	double Quantity2;
	/**
	 * Amount is stored, not computed: after setQuantity(3) and setUnitPrice(10) on a new line,
	 * getAmount still returns 0.0 until setAmount is called, so whoever fills the line must keep
	 * the three consistent.
	 */
	double UnitPrice;
	double Amount;

	public String getAdjustInventoryID() {
		return AdjustInventoryID;
	}
	public void setAdjustInventoryID(String AdjustInventoryID) {
		this.AdjustInventoryID = AdjustInventoryID;
	}
	public String getProductID() {
		return ProductID;
	}
	public void setProductID(String ProductID) {
		this.ProductID = ProductID;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String Description) {
		this.Description = Description;
	}
	public String getUnitID() {
		return UnitID;
	}
	public void setUnitID(String UnitID) {
		this.UnitID = UnitID;
	}
	public String getUnitID2() {
		return UnitID2;
	}
	public void setUnitID2(String UnitID2) {
		this.UnitID2 = UnitID2;
	}
	public double getQuantity() {
		return Quantity;
	}
	public void setQuantity(double Quantity) {
		this.Quantity = Quantity;
	}
	public double getQuantity2() {
		return Quantity2;
	}
	public void setQuantity2(double Quantity2) {
		this.Quantity2 = Quantity2;
	}
	public double getUnitPrice() {
		return UnitPrice;
	}
	public void setUnitPrice(double UnitPrice) {
		this.UnitPrice = UnitPrice;
	}
	public double getAmount() {
		return Amount;
	}
	public void setAmount(double Amount) {
		this.Amount = Amount;
	}
}
