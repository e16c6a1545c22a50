/*
 * Pairs an OrderTable reference with a boolean check flag; the flag starts false and the reference
 * null until set.
 */
package com.belrelor.dmr.object;

public class OrderTableCB {
    boolean check;
    OrderTable orderTable;

    public OrderTable getOrderTable() {
        return orderTable;
    }

    public void setOrderTable(OrderTable orderTable) {
        this.orderTable = orderTable;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
