/*
 * Serializable totals for a scan count: order, real and premium quantities as doubles and the scan
 * quantity as an int, all zero until set.
 */
package com.quavoro.qyngcom.bean.dto;

import java.io.Serializable;

public class ScanCountDto implements Serializable {

    private double totalOrderQuantity;
    private double totalRealQuantity;
    /**
     * An int while the other totals are doubles, so fractional counts cannot be stored here.
     */
    private int totalScanQuantity;
    /**
     * Note the lower-case p in totalpremiumQuantity and its accessors; code that matches fields or
     * accessors by name must use this exact spelling.
     */
    private double totalpremiumQuantity;

    public double getTotalOrderQuantity() {
        return totalOrderQuantity;
    }

    public void setTotalOrderQuantity(double totalOrderQuantity) {
        this.totalOrderQuantity = totalOrderQuantity;
    }

    public double getTotalRealQuantity() {
        return totalRealQuantity;
    }

    public void setTotalRealQuantity(double totalRealQuantity) {
        this.totalRealQuantity = totalRealQuantity;
    }

    public int getTotalScanQuantity() {
        return totalScanQuantity;
    }

    public void setTotalScanQuantity(int totalScanQuantity) {
        this.totalScanQuantity = totalScanQuantity;
    }

    public double getTotalpremiumQuantity() {
        return totalpremiumQuantity;
    }

    public void setTotalpremiumQuantity(double totalpremiumQuantity) {
        this.totalpremiumQuantity = totalpremiumQuantity;
    }
}
