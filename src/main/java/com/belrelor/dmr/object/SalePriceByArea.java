/*
 * Groups two String keys, two double prices, a user String, a Date, an int addRate and a double
 * discount on one mutable object with plain accessors. No method computes one price from another
 * or applies addRate or discount.
 */
package com.belrelor.dmr.object;

import java.util.Date;

public class SalePriceByArea {
	String areaID;
	String productID;
	double salePriceProduct;
	double unitPrice;
	String userID;
	/**
	 * The getter returns the stored Date reference itself, so changing that object changes this
	 * one; it is null until set.
	 */
	Date updateTime;
	/**
	 * addRate is an int, so a fractional rate cannot be held here, while discount is a double;
	 * neither has a range check.
	 */
	int addRate;
	double discount;
	
	public int getAddRate() {
		return addRate;
	}
	public void setAddRate(int addRate) {
		this.addRate = addRate;
	}
	public double getDiscount() {
		return discount;
	}
	public void setDiscount(double discount) {
		this.discount = discount;
	}
	public double getSalePriceProduct() {
		return salePriceProduct;
	}
	public void setSalePriceProduct(double salePriceProduct) {
		this.salePriceProduct = salePriceProduct;
	}
	public double getUnitPrice() {
		return unitPrice;
	}
	public void setUnitPrice(double unitPrice) {
		this.unitPrice = unitPrice;
	}
	public String getAreaID() {
		return areaID;
	}
	public void setAreaID(String areaID) {
		this.areaID = areaID;
	}
	public String getProductID() {
		return productID;
	}
	public void setProductID(String productID) {
		this.productID = productID;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public Date getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
	
	
	
}
