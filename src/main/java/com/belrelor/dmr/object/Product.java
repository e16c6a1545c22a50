/*
 * Keeps product data: identifiers, names, units, prices, quantity limits, account codes, tax
 * rates, flags, an update time and an Android Bitmap image. The class only stores and returns
 * these values through getters and setters. It checks no value and derives none from another, such
 * as a price from buyPrice or a limit from minQuantity.
 */
package com.belrelor.dmr.object;

import android.graphics.Bitmap;

import java.util.Date;

public class Product {
    /**
     * All fields except image are private and reachable only through the accessors.
     */
    private String productID;
    private String itemNo;
    private String userID;
    private String categoryID;
    private String productName;
    private String productName2;
    private String spec;
    private String origin;
    private String barCode;
    private String unitID;
    /**
     * unit2ID sits beside unitID, and quantityRate is stored separately. No method converts a
     * quantity between the two units, so any conversion is up to the caller.
     */
    private String unit2ID;
    /**
     * Nothing enforces minQuantity <= maxQuantity. A caller can store min 10 and max 5, and this
     * class will keep both unchanged.
     */
    private double maxQuantity;
    private double minQuantity;
    private double quantityRate;
    private double buyPrice;
    /**
     * The three sale prices and buyPrice are independent doubles. Setting one never touches the
     * others.
     */
    private double salePrice1;
    private double salePrice2;
    private double salePrice3;
    private String note;
    private String stockAccount;
    private String costAccount;
    private String saleReturnAccount;
    private String saleAccount;
    private String saleInnerAccount;
    private String vatInAccount;
    private String vatOutAccount;
    private String rawMaterialAccount;
    /**
     * scaleType and costingMethodID are stored as raw ints. This class defines no allowed values
     * for them.
     */
    private int scaleType;
    private int costingMethodID;
    /**
     * Declared as the Boolean wrapper, so it can be null. Unboxing a null into a boolean, as in if
     * (p.getStatus()), throws NullPointerException.
     */
    private Boolean status;
    /**
     * sctRate and vatRate are ints, so a fractional rate cannot be stored and would be cut off by
     * whatever converts it to int.
     */
    private int sctRate;
    private int vatRate;
    /**
     * Also a nullable Boolean with the same unboxing risk as status. Its getter is named
     * getIsChangedUnitPrice rather than isChangedUnitPrice.
     */
    private Boolean isChangedUnitPrice;
    /**
     * Returned by reference. Mutating the Date from getUpdateTime changes the product's stored
     * time.
     */
    private Date updateTime;
    /**
     * Unlike the other fields this one is package-private, so same-package code can assign it
     * without setImage.
     */
    Bitmap image;

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public double getQuantityRate() {
        return quantityRate;
    }

    public void setQuantityRate(double quantityRate) {
        this.quantityRate = quantityRate;
    }

    public String getItemNo() {
		return itemNo;
	}

	public void setItemNo(String itemNo) {
		this.itemNo = itemNo;
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	public String getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductName2() {
		return productName2;
	}

	public void setProductName2(String productName2) {
		this.productName2 = productName2;
	}

	public String getUnitID() {
		return unitID;
	}

	public void setUnitID(String unitID) {
		this.unitID = unitID;
	}

	public String getUnit2ID() {
        return unit2ID;
    }

    /**
     * The parameter is spelled unit2id, so the assignment needs no this prefix.
     */
    public void setUnit2ID(String unit2id) {
        unit2ID = unit2id;
    }

    public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getSaleAccount() {
		return saleAccount;
	}

	public void setSaleAccount(String saleAccount) {
		this.saleAccount = saleAccount;
	}

	public String getStockAccount() {
		return stockAccount;
	}

	public void setStockAccount(String stockAccount) {
		this.stockAccount = stockAccount;
	}

	public String getCostAccount() {
		return costAccount;
	}

	public void setCostAccount(String costAccount) {
		this.costAccount = costAccount;
	}

	public String getSaleReturnAccount() {
		return saleReturnAccount;
	}

	public void setSaleReturnAccount(String saleReturnAccount) {
		this.saleReturnAccount = saleReturnAccount;
	}

	public String getSaleInnerAccount() {
		return saleInnerAccount;
	}

	public void setSaleInnerAccount(String saleInnerAccount) {
		this.saleInnerAccount = saleInnerAccount;
	}

	public String getVatInAccount() {
		return vatInAccount;
	}

	public void setVatInAccount(String vatInAccount) {
		this.vatInAccount = vatInAccount;
	}

	public String getVatOutAccount() {
		return vatOutAccount;
	}

	public void setVatOutAccount(String vatOutAccount) {
		this.vatOutAccount = vatOutAccount;
	}

	public String getRawMaterialAccount() {
		return rawMaterialAccount;
	}

	public void setRawMaterialAccount(String rawMaterialAccount) {
		this.rawMaterialAccount = rawMaterialAccount;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public double getBuyPrice() {
		return buyPrice;
	}

	public void setBuyPrice(double buyPrice) {
		this.buyPrice = buyPrice;
	}

	public double getSalePrice1() {
		return salePrice1;
	}

	public void setSalePrice1(double salePrice1) {
		this.salePrice1 = salePrice1;
	}

	public double getSalePrice2() {
		return salePrice2;
	}

	public void setSalePrice2(double salePrice2) {
		this.salePrice2 = salePrice2;
	}

	public double getSalePrice3() {
		return salePrice3;
	}

	public void setSalePrice3(double salePrice3) {
		this.salePrice3 = salePrice3;
	}

	public double getMinQuantity() {
		return minQuantity;
	}

	public void setMinQuantity(double minQuantity) {
		this.minQuantity = minQuantity;
	}

	public double getMaxQuantity() {
		return maxQuantity;
	}

	public void setMaxQuantity(double maxQuantity) {
		this.maxQuantity = maxQuantity;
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

	public int getScaleType() {
		return scaleType;
	}

	public void setScaleType(int scaleType) {
		this.scaleType = scaleType;
	}

	public int getCostingMethodID() {
		return costingMethodID;
	}

	public void setCostingMethodID(int costingMethodID) {
		this.costingMethodID = costingMethodID;
	}

	public Boolean getStatus() {
		return status;
	}

	public void setStatus(Boolean status) {
		this.status = status;
	}

	public Boolean getIsChangedUnitPrice() {
		return isChangedUnitPrice;
	}

	public void setIsChangedUnitPrice(Boolean isChangedUnitPrice) {
		this.isChangedUnitPrice = isChangedUnitPrice;
	}

	public Date getUpdateTime() {
		return updateTime;
	}
	
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
