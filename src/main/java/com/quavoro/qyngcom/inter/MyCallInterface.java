/*
 * One callback, printName, that takes and returns nothing.
 */
package com.quavoro.qyngcom.inter;

public interface MyCallInterface {
    void printName();
}
