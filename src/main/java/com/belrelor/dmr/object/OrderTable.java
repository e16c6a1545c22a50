package com.belrelor.dmr.object;

/**
 * A table held by a reservation (Order). The fields are named as the server's JSON keys, since
 * the object is posted as it is.
 */
public class OrderTable {
	/**
	 * A reservation holding three tables takes three instances that share one OrderID.
	 */
	String OrderID;
	String TableID;

	public String getOrderID() {
		return OrderID;
	}
	public void setOrderID(String OrderID) {
		this.OrderID = OrderID;
	}
	public String getTableID() {
		return TableID;
	}
	public void setTableID(String TableID) {
		this.TableID = TableID;
	}
}
