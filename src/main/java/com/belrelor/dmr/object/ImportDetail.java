/*
 * Holds one voucher line as plain fields with public accessors. No amount is computed here:
 * quantity, price, amount, discount, tax and cost figures are each stored exactly as set, and
 * every field ending in 2 is independent of its partner.
 */
package com.belrelor.dmr.object;

/**
 * One line of a goods-received voucher (Import).
 */
public class ImportDetail {
	String ImportDetailID;
	/**
	 * ImportID is the only tie to the header, and a string that matches no Import is accepted.
	 */
	String ImportID;
	String ProductID;
	String Description;
	String StoreID;
	String UnitID;
	String UnitID2;
	/**
	 * Quantity, UnitPrice and Amount are not linked. After setQuantity(3) and setUnitPrice(10),
	 * Amount still reads 0.0 until setAmount(30.0) is called.
	 */
	double Quantity;
	double Quantity2;
	/**
	 * The money and quantity fields are doubles, so a sum like 0.1 + 0.2 yields
	 * 0.30000000000000004. Comparing totals therefore needs a tolerance rather than ==.
	 */
	double UnitPrice;
	double UnitPrice2;
	double Amount;
	double Amount2;
	double Discount;
	double DiscountAmount;
	/**
	 * TaxRate is an int while TaxAmount is a double, so a fractional rate must be cast before
	 * setTaxRate; (int) 5.5 stores 5.
	 */
	int TaxRate;
	double TaxAmount;
	double TaxAmount2;
	/**
	 * ImportTaxAmount and AddCostAmount, and their 2 forms, start at 0.0, and this class never
	 * adds them into Amount.
	 */
	double ImportTaxAmount;
	double ImportTaxAmount2;
	double AddCostAmount;
	double AddCostAmount2;
	String Spec;
	String Note;
	String UserID;
	/**
	 * UpdateTime keeps the Date reference the caller passed, with no copy on set or get.
	 */
	java.util.Date UpdateTime;

	public String getImportDetailID() {
		return ImportDetailID;
	}
	public void setImportDetailID(String ImportDetailID) {
		this.ImportDetailID = ImportDetailID;
	}
	public String getImportID() {
		return ImportID;
	}
	public void setImportID(String ImportID) {
		this.ImportID = ImportID;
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
	public String getStoreID() {
		return StoreID;
	}
	public void setStoreID(String StoreID) {
		this.StoreID = StoreID;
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
	public double getUnitPrice2() {
		return UnitPrice2;
	}
	public void setUnitPrice2(double UnitPrice2) {
		this.UnitPrice2 = UnitPrice2;
	}
	public double getAmount() {
		return Amount;
	}
	public void setAmount(double Amount) {
		this.Amount = Amount;
	}
	public double getAmount2() {
		return Amount2;
	}
	public void setAmount2(double Amount2) {
		this.Amount2 = Amount2;
	}
	public double getDiscount() {
		return Discount;
	}
	public void setDiscount(double Discount) {
		this.Discount = Discount;
	}
	public double getDiscountAmount() {
		return DiscountAmount;
	}
	public void setDiscountAmount(double DiscountAmount) {
		this.DiscountAmount = DiscountAmount;
	}
	public int getTaxRate() {
		return TaxRate;
	}
	public void setTaxRate(int TaxRate) {
		this.TaxRate = TaxRate;
	}
	public double getTaxAmount() {
		return TaxAmount;
	}
	public void setTaxAmount(double TaxAmount) {
		this.TaxAmount = TaxAmount;
	}
	public double getTaxAmount2() {
		return TaxAmount2;
	}
	public void setTaxAmount2(double TaxAmount2) {
		this.TaxAmount2 = TaxAmount2;
	}
	public double getImportTaxAmount() {
		return ImportTaxAmount;
	}
	public void setImportTaxAmount(double ImportTaxAmount) {
		this.ImportTaxAmount = ImportTaxAmount;
	}
	public double getImportTaxAmount2() {
		return ImportTaxAmount2;
	}
	public void setImportTaxAmount2(double ImportTaxAmount2) {
		this.ImportTaxAmount2 = ImportTaxAmount2;
	}
	public double getAddCostAmount() {
		return AddCostAmount;
	}
	public void setAddCostAmount(double AddCostAmount) {
		this.AddCostAmount = AddCostAmount;
	}
	public double getAddCostAmount2() {
		return AddCostAmount2;
	}
	public void setAddCostAmount2(double AddCostAmount2) {
		this.AddCostAmount2 = AddCostAmount2;
	}
	public String getSpec() {
		return Spec;
	}
	public void setSpec(String Spec) {
		this.Spec = Spec;
	}
	public String getNote() {
		return Note;
	}
	public void setNote(String Note) {
		this.Note = Note;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String UserID) {
		this.UserID = UserID;
	}
	public java.util.Date getUpdateTime() {
		return UpdateTime;
	}
	public void setUpdateTime(java.util.Date UpdateTime) {
		this.UpdateTime = UpdateTime;
	}
}
