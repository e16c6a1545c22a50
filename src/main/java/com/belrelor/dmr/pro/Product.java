/*
 * Mutable product record carrying identifiers, two names, two unit IDs, a set of account codes,
 * prices, quantity limits, tax rates and an update time. Every accessor reads or writes one field
 * directly; no setter validates, rounds or derives anything. Rules such as minQuantity not
 * exceeding maxQuantity, or which of salePrice1 to salePrice3 applies, must therefore be kept by
 * callers. Primitive fields default to 0 or 0.0, while the boxed Boolean and Date fields stay null
 * until set.
 */
package com.belrelor.dmr.pro;

import java.util.Date;

public class Product {
    /**
     * Every field except image is private. image is package-private, so other classes in
     * com.belrelor.dmr.pro can read or write it without the accessors.
     */
    private String productID;
    private String categoryID;
    private String productName;
    private String productName2;
    private String unitID;
    private String unit2ID;
    private String spec;
    private String origin;
    private String note;
    private String saleAccount;
    private String stockAccount;
    private String costAccount;
    private String saleReturnAccount;
    private String saleInnerAccount;
    private String rawMaterialAccount;
    private String userID;
    private String barCode;
    /**
     * quantityRate is only stored; nothing here uses it to convert quantities between unitID and
     * unit2ID.
     */
    private double quantityRate;
    /**
     * scaleType and costingMethodID are plain int codes with no range check, and they read as 0
     * when unset.
     */
    private int scaleType;
    /**
     * Prices are binary doubles, so a value such as 0.1 is held only approximately; comparisons
     * between prices need a small tolerance rather than exact equality.
     */
    private double buyPrice;
    private double salePrice1;
    private double salePrice2;
    private double salePrice3;
    /**
     * minQuantity and maxQuantity start at 0.0 and are set independently. Neither setter compares
     * them, so a maxQuantity below minQuantity is accepted.
     */
    private double minQuantity;
    private double maxQuantity;
    /**
     * vatRate and sctRate are whole ints, so a fractional rate cannot be held. Their scale is
     * whatever the caller stores.
     */
    private int vatRate;
    private int sctRate;
    private int costingMethodID;
    private String itemNo;
    /**
     * status and isChangedUnitPrice are boxed Boolean, so they read as null until set. Using
     * either directly in an if statement throws NullPointerException on unboxing.
     */
    private Boolean status;
    private Boolean isChangedUnitPrice;
    private String vatInAccount;
    private String vatOutAccount;
    /**
     * updateTime is a mutable Date kept by reference: setUpdateTime stores the caller's object and
     * getUpdateTime returns that same object, so changing that Date elsewhere also changes this
     * product.
     */
    private Date updateTime;
    String image;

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

    public void setUnit2ID(String unit2ID) {
        this.unit2ID = unit2ID;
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

    public double getQuantityRate() {
        return quantityRate;
    }

    public void setQuantityRate(double quantityRate) {
        this.quantityRate = quantityRate;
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

    /**
     * Returns the boxed Boolean, so callers should check for null before treating the result as
     * true or false.
     */
    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * The name puts the full field name after get, giving getIsChangedUnitPrice, and it returns a
     * Boolean that may be null.
     */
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
