/*
 * Pairs a productID with a printerID as two plain string fields with getters and setters, both
 * null until set.
 */
package com.belrelor.dmr.object;

public class Printer_product {
	String productID;
	String printerID;
	public String getPrinterID() {
		return printerID;
	}
	public void setPrinterID(String printerID) {
		this.printerID = printerID;
	}
	public String getProductID() {
		return productID;
	}
	public void setProductID(String productID) {
		this.productID = productID;
	}
	
}
