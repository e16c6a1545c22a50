/*
 * Declares an empty class with no fields or methods.
 */
package com.belrelor.dmr;

public class PrintBluetooth {
}
