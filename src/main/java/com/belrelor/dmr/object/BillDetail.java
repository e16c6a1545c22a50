/*
 * Holds one bill line as plain fields with a getter and setter each: identifiers and account codes
 * as strings, rates and a service status as ints, quantities and money values as doubles, and
 * order and end times as Dates. Nothing is computed or checked. Amounts, taxes and discounts are
 * stored exactly as set, so keeping them consistent with quantity and unitPrice is up to whoever
 * fills the object.
 */
package com.belrelor.dmr.object;

import java.util.Date;

public class BillDetail {
	/**
	 * All these strings start null until a setter runs.
	 */
	private String billDetailID,billID,productID,unit,
	currencyID,storeID,taxAccount,stockAccount,saleAccount,note,productName;
	private String costAccount;
	/**
	 * These are ints, so a fractional rate cannot be held here.
	 */
	private int vatRate,sctRate,serviceStatus;
	/**
	 * Each defaults to 0.0, so an unset quantity or price reads as zero rather than as missing.
	 */
	private double quantity,unitPrice,exRate,amount,vatAmount,sctAmount,discount,
	discountAmount,unitCostPrice,costAmount,processQuantity,qtyPrinted,firstPrintedQuantity;
	/**
	 * Date fields start null; the same Date object is stored and handed back, so changing it
	 * outside also changes this line.
	 */
	private Date orderTime;
	/**
	 * Like the other doubles, these default to 0.0.
	 */
	private double serviceQuantity,qtyReduced;
	/**
	 * Defaults to false until set.
	 */
	private boolean priority;
	private Date serviceEndTime;
	private Date processingEndTime;
	public Date getProcessingEndTime() {
		return processingEndTime;
	}
	public void setProcessingEndTime(Date processingEndTime) {
		this.processingEndTime = processingEndTime;
	}
	public Date getServiceEndTime() {
		return serviceEndTime;
	}
	public void setServiceEndTime(Date serviceEndTime) {
		this.serviceEndTime = serviceEndTime;
	}
	public boolean isPriority() {
		return priority;
	}
	public void setPriority(boolean priority) {
		this.priority = priority;
	}
	
	public double getQtyReduced() {
		return qtyReduced;
	}
	/**
	 * Not subtracted from quantity here; both values are kept side by side.
	 */
	public void setQtyReduced(double qtyReduced) {
		this.qtyReduced = qtyReduced;
	}
	public String getCostAccount() {
		return costAccount;
	}
	public void setCostAccount(String costAccount) {
		this.costAccount = costAccount;
	}
	public double getServiceQuantity() {
		return serviceQuantity;
	}
	public void setServiceQuantity(double serviceQuantity) {
		this.serviceQuantity = serviceQuantity;
	}
	public String getBillDetailID() {
		return billDetailID;
	}
	public void setBillDetailID(String billDetailID) {
		this.billDetailID = billDetailID;
	}
	public String getBillID() {
		return billID;
	}
	public void setBillID(String billID) {
		this.billID = billID;
	}
	public String getProductID() {
		return productID;
	}
	public void setProductID(String productID) {
		this.productID = productID;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getCurrencyID() {
		return currencyID;
	}
	public void setCurrencyID(String currencyID) {
		this.currencyID = currencyID;
	}
	public String getStoreID() {
		return storeID;
	}
	public void setStoreID(String storeID) {
		this.storeID = storeID;
	}
	public String getTaxAccount() {
		return taxAccount;
	}
	public void setTaxAccount(String taxAccount) {
		this.taxAccount = taxAccount;
	}
	public String getStockAccount() {
		return stockAccount;
	}
	public void setStockAccount(String stockAccount) {
		this.stockAccount = stockAccount;
	}
	public String getSaleAccount() {
		return saleAccount;
	}
	public void setSaleAccount(String saleAccount) {
		this.saleAccount = saleAccount;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public int getVatRate() {
		return vatRate;
	}
	public void setVatRate(int vatRate) {
		this.vatRate = vatRate;
	}
	public int getSctRate() {
		return sctRate;
	}
	public void setSctRate(int sctRate) {
		this.sctRate = sctRate;
	}
	public int getServiceStatus() {
		return serviceStatus;
	}
	/**
	 * Any int is accepted; no set of allowed status codes is enforced here.
	 */
	public void setServiceStatus(int serviceStatus) {
		this.serviceStatus = serviceStatus;
	}
	public double getQuantity() {
		return quantity;
	}
	/**
	 * No check is made: zero or negative quantities are kept, and amount is not updated to match.
	 */
	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}
	public double getUnitPrice() {
		return unitPrice;
	}
	public void setUnitPrice(double unitPrice) {
		this.unitPrice = unitPrice;
	}
	public double getExRate() {
		return exRate;
	}
	public void setExRate(double exRate) {
		this.exRate = exRate;
	}
	public double getAmount() {
		return amount;
	}
	/**
	 * Stored as given; it is not derived from quantity, unitPrice or discount.
	 */
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public double getVatAmount() {
		return vatAmount;
	}
	public void setVatAmount(double vatAmount) {
		this.vatAmount = vatAmount;
	}
	public double getSctAmount() {
		return sctAmount;
	}
	public void setSctAmount(double sctAmount) {
		this.sctAmount = sctAmount;
	}
	public double getDiscount() {
		return discount;
	}
	public void setDiscount(double discount) {
		this.discount = discount;
	}
	public double getDiscountAmount() {
		return discountAmount;
	}
	public void setDiscountAmount(double discountAmount) {
		this.discountAmount = discountAmount;
	}
	public double getUnitCostPrice() {
		return unitCostPrice;
	}
	public void setUnitCostPrice(double unitCostPrice) {
		this.unitCostPrice = unitCostPrice;
	}
	public double getCostAmount() {
		return costAmount;
	}
	public void setCostAmount(double costAmount) {
		this.costAmount = costAmount;
	}
	public double getProcessQuantity() {
		return processQuantity;
	}
	public void setProcessQuantity(double processQuantity) {
		this.processQuantity = processQuantity;
	}
	public double getQtyPrinted() {
		return qtyPrinted;
	}
	public void setQtyPrinted(double qtyPrinted) {
		this.qtyPrinted = qtyPrinted;
	}
	public double getFirstPrintedQuantity() {
		return firstPrintedQuantity;
	}
	public void setFirstPrintedQuantity(double firstPrintedQuantity) {
		// Kept separately from qtyPrinted; neither setter changes the other.
		this.firstPrintedQuantity = firstPrintedQuantity;
	}
	public Date getOrderTime() {
		return orderTime;
	}
	public void setOrderTime(Date orderTime) {
		this.orderTime = orderTime;
	}
	
}
