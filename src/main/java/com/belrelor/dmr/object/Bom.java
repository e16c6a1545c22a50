/*
 * Holds two product IDs, a unit ID and four quantity values as plain fields.
 */
package com.belrelor.dmr.object;

public class Bom {
	String productID,product2ID,unitID;
	/**
	 * These are boxed Doubles, so each starts null; unboxing an unset getter result into a double
	 * throws a NullPointerException.
	 */
	Double quantity,amount,lossQuantity,lossRate;
	public Double getAmount() {
		return amount;
	}
	public void setAmount(Double amount) {
		this.amount = amount;
	}
	public Double getLossQuantity() {
		return lossQuantity;
	}
	public void setLossQuantity(Double lossQuantity) {
		this.lossQuantity = lossQuantity;
	}
	public Double getLossRate() {
		return lossRate;
	}
	public void setLossRate(Double lossRate) {
		this.lossRate = lossRate;
	}
	public Double getQuantity() {
		return quantity;
	}
	public void setQuantity(Double quantity) {
		this.quantity = quantity;
	}
	
	public String getProduct2ID() {
		return product2ID;
	}
	/**
	 * The parameter differs in case from the field, so the assignment needs no this prefix.
	 */
	public void setProduct2ID(String product2id) {
		product2ID = product2id;
	}
	public String getProductID() {
		return productID;
	}
	public void setProductID(String productID) {
		this.productID = productID;
	}
	public String getUnitID() {
		return unitID;
	}
	public void setUnitID(String unitID) {
		this.unitID = unitID;
	}
	
	
}
