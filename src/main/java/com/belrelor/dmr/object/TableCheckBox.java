package com.belrelor.dmr.object;

/**
 * A table with a tick, for the table picker of a reservation.
 */
public class TableCheckBox {
	Table table;
	/**
	 * False until set, so a new wrapper starts unticked.
	 */
	boolean check;

	public Table getTable() {
		return table;
	}
	public void setTable(Table table) {
		this.table = table;
	}
	public boolean isCheck() {
		return check;
	}
	public void setCheck(boolean check) {
		this.check = check;
	}
}
