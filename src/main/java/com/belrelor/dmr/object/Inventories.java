/*
 * Holds one record of numbers keyed by productID, storeID and year: a status code, twelve numbered
 * amt slots, twelve matching qty slots, and an opening amount and quantity. Each getter and setter
 * only reads or overwrites its field, with no check and no computation, so any total or balance
 * must come from callers. The fields have package access, so classes in the same package can also
 * read and write them directly and skip the accessors.
 */
package com.belrelor.dmr.object;

public class Inventories {

    /**
     * Both IDs are null until set, and nothing here rejects empty or duplicate values.
     */
    String productID,storeID;
    /**
     * These ints default to 0, so an unset year or status reads as 0 rather than failing; any
     * allowed range is left to callers.
     */
    int year,status;

    /**
     * These are twelve separate doubles, not an array, so code that walks them by index must map
     * each number to its own accessor, for example 3 to getAmt03. Each starts at 0.0.
     */
    double amt01,amt02,amt03,amt04,amt05,amt06,amt07,amt08,amt09,amt10,amt11,amt12;

    /**
     * This reads a field declared further down. Java finds fields whatever their declaration
     * order, so moving that declaration changes nothing.
     */
    public double getOpenAmt() {
        return openAmt;
    }

    public void setOpenAmt(double openAmt) {
        this.openAmt = openAmt;
    }

    public double getOpenQty() {
        return openQty;
    }

    public void setOpenQty(double openQty) {
        this.openQty = openQty;
    }

    /**
     * Each qty slot is paired with the amt slot of the same suffix, so qty05 goes with amt05, but
     * only by name; no code links them.
     */
    double qty01,qty02,qty03,qty04,qty05,qty06,qty07,qty08,qty09,qty10,qty11,qty12;

    /**
     * These opening values are separate from the numbered slots, and setting them neither shifts
     * nor recomputes any slot.
     */
    double openAmt,openQty;
    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getStoreID() {
        return storeID;
    }

    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The numbered accessors all follow one pattern. A new slot needs a field, a getter and a
     * setter added by hand, with the same two-digit suffix so the names stay aligned.
     */
    public double getAmt01() {
        return amt01;
    }

    public void setAmt01(double amt01) {
        this.amt01 = amt01;
    }

    public double getAmt02() {
        return amt02;
    }

    public void setAmt02(double amt02) {
        this.amt02 = amt02;
    }

    public double getAmt03() {
        return amt03;
    }

    public void setAmt03(double amt03) {
        this.amt03 = amt03;
    }

    public double getAmt04() {
        return amt04;
    }

    public void setAmt04(double amt04) {
        this.amt04 = amt04;
    }

    public double getAmt05() {
        return amt05;
    }

    public void setAmt05(double amt05) {
        this.amt05 = amt05;
    }

    public double getAmt06() {
        return amt06;
    }

    public void setAmt06(double amt06) {
        this.amt06 = amt06;
    }

    public double getAmt07() {
        return amt07;
    }

    public void setAmt07(double amt07) {
        this.amt07 = amt07;
    }

    public double getAmt08() {
        return amt08;
    }

    public void setAmt08(double amt08) {
        this.amt08 = amt08;
    }

    public double getAmt09() {
        return amt09;
    }

    public void setAmt09(double amt09) {
        this.amt09 = amt09;
    }

    public double getAmt10() {
        return amt10;
    }

    public void setAmt10(double amt10) {
        this.amt10 = amt10;
    }

    public double getAmt11() {
        return amt11;
    }

    public void setAmt11(double amt11) {
        this.amt11 = amt11;
    }

    public double getAmt12() {
        return amt12;
    }

    public void setAmt12(double amt12) {
        this.amt12 = amt12;
    }

    public double getQty01() {
        return qty01;
    }

    public void setQty01(double qty01) {
        this.qty01 = qty01;
    }

    public double getQty02() {
        return qty02;
    }

    public void setQty02(double qty02) {
        this.qty02 = qty02;
    }

    public double getQty03() {
        return qty03;
    }

    public void setQty03(double qty03) {
        this.qty03 = qty03;
    }

    public double getQty04() {
        return qty04;
    }

    public void setQty04(double qty04) {
        this.qty04 = qty04;
    }

    public double getQty05() {
        return qty05;
    }

    public void setQty05(double qty05) {
        this.qty05 = qty05;
    }

    public double getQty06() {
        return qty06;
    }

    public void setQty06(double qty06) {
        this.qty06 = qty06;
    }

    public double getQty07() {
        return qty07;
    }

    public void setQty07(double qty07) {
        this.qty07 = qty07;
    }

    public double getQty08() {
        return qty08;
    }

    public void setQty08(double qty08) {
        this.qty08 = qty08;
    }

    public double getQty09() {
        return qty09;
    }

    public void setQty09(double qty09) {
        this.qty09 = qty09;
    }

    public double getQty10() {
        return qty10;
    }

    public void setQty10(double qty10) {
        this.qty10 = qty10;
    }

    public double getQty11() {
        return qty11;
    }

    public void setQty11(double qty11) {
        this.qty11 = qty11;
    }

    public double getQty12() {
        return qty12;
    }

    public void setQty12(double qty12) {
        this.qty12 = qty12;
    }
}
