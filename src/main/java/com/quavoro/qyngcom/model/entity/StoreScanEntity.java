/*
 * Scanned logistics code kept during continuous stock scanning. It holds the product code, name,
 * specification and specification time, with id marked as the xUtils key. Unlike OrderScanEntity,
 * it is not Serializable and names no table.
 */
package com.quavoro.qyngcom.model.entity;

import com.lidroid.xutils.db.annotation.Id;

/**
 * 现存量连扫物流码Entity
 */

public class StoreScanEntity {
    /**
     * Without a Table annotation, xUtils derives the table name from the class by its default
     * naming.
     */
    @Id
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private String BarCodeNumber;
    private String ProCode;
    private String ProName;
    private String ProSpecifications;
    /**
     * A primitive long, so an unset time reads 0 rather than null.
     */
    private long SpecificationsTime;


    private String storeProId;
    public String getBarCodeNumber() {
        return BarCodeNumber;
    }

    public void setBarCodeNumber(String BarCodeNumber) {
        this.BarCodeNumber = BarCodeNumber;
    }

    public String getProCode() {
        return ProCode;
    }

    public void setProCode(String ProCode) {
        this.ProCode = ProCode;
    }

    public String getProName() {
        return ProName;
    }

    public void setProName(String ProName) {
        this.ProName = ProName;
    }

    public String getProSpecifications() {
        return ProSpecifications;
    }

    public void setProSpecifications(String ProSpecifications) {
        this.ProSpecifications = ProSpecifications;
    }

    public long getSpecificationsTime() {
        return SpecificationsTime;
    }

    public void setSpecificationsTime(long SpecificationsTime) {
        this.SpecificationsTime = SpecificationsTime;
    }
}
