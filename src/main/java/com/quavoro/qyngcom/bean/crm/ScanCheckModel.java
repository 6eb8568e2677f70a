/*
 * Read-only result of a scan check: an int code, a CustomerModel and a tip text, exposed through
 * getters only.
 */
package com.quavoro.qyngcom.bean.crm;

public class ScanCheckModel {
    int code;
    CustomerModel circle;
    String tip;

    public int getCode() {
        return code;
    }

    public CustomerModel getCircle() {
        return circle;
    }

    public String getTip() {
        return tip;
    }
}
