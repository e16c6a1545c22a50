/*
 * Holds one party record as package-private fields with public accessors and no logic. Because the
 * class is named Object, within this package the simple name Object means this class, and
 * java.lang.Object must be written in full.
 */
package com.belrelor.dmr.object;

import java.util.Date;

/**
 * A customer, supplier or employee ("object" of the books); ObjectGroupID 1 customer, 2 supplier,
 * 3 customer and supplier, 4 employee. Server keys as the getters, UpdateTime with a capital T.
 */
public class Object {
	String objectID;
	String objectName;
	String objectName2;
	String objectAddress;
	String telephone;
	String fax;
	/**
	 * Contact strings such as email and telephone are stored as given, with no format check, and
	 * both null and empty are accepted.
	 */
	String email;
	String taxCode;
	String bankName;
	String bankAccount;
	String contactPerson;
	/**
	 * objectGroupID is an int with no check against the group numbers. A record built without it
	 * reads 0, which matches none of the groups 1 to 4.
	 */
	int objectGroupID;
	/**
	 * openNumberBill and preferentailPrice are ints that start at 0 and accept any value,
	 * including negatives.
	 */
	int openNumberBill;
	int preferentailPrice;
	/**
	 * updateTime keeps the caller's Date reference, and getUpdateTime returns that same object, so
	 * changes to it alter this record.
	 */
	Date updateTime;
	String userID;

	public String getObjectID() {
		return objectID;
	}

	public void setObjectID(String objectID) {
		this.objectID = objectID;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getObjectName2() {
		return objectName2;
	}

	public void setObjectName2(String objectName2) {
		this.objectName2 = objectName2;
	}

	public String getObjectAddress() {
		return objectAddress;
	}

	public void setObjectAddress(String objectAddress) {
		this.objectAddress = objectAddress;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTaxCode() {
		return taxCode;
	}

	public void setTaxCode(String taxCode) {
		this.taxCode = taxCode;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}

	public int getObjectGroupID() {
		return objectGroupID;
	}

	public void setObjectGroupID(int objectGroupID) {
		this.objectGroupID = objectGroupID;
	}

	public int getOpenNumberBill() {
		return openNumberBill;
	}

	public void setOpenNumberBill(int openNumberBill) {
		this.openNumberBill = openNumberBill;
	}

	public int getPreferentailPrice() {
		return preferentailPrice;
	}

	public void setPreferentailPrice(int preferentailPrice) {
		this.preferentailPrice = preferentailPrice;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}
}
