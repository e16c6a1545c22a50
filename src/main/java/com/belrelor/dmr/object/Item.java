/*
 * Declares a single method, isSection, through which implementers report a boolean.
 */
package com.belrelor.dmr.object;

public interface Item {
    public boolean isSection();
}
