/*
 * Pairs a UserShift reference, stored as given and null until set, with a checkCB flag that starts
 * false.
 */
package com.belrelor.dmr.object;

public class UserShiftCB {
    UserShift userShift;
    boolean checkCB;

    public UserShift getUserShift() {
        return userShift;
    }

    public void setUserShift(UserShift userShift) {
        this.userShift = userShift;
    }

    public boolean isCheckCB() {
        return checkCB;
    }

    public void setCheckCB(boolean checkCB) {
        this.checkCB = checkCB;
    }
}
