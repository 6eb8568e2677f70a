/*
 * Serializable record stored by the xUtils database layer in the table OrderScanEntity. Each row
 * ties one barcode to an order number and to the product's code, name, specification and
 * specification time.
 */
package com.quavoro.qyngcom.model.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 销售出库单物流码
 */
@Table(name = "OrderScanEntity")
public class OrderScanEntity implements Serializable {
    /**
     * The no-argument constructor lets the database layer create empty instances reflectively
     * before filling their fields.
     */
    public OrderScanEntity(){

    }
    /**
     * Primary key of the xUtils table; as an int it reads 0 until assigned or loaded from a row.
     */
    @Id
    private int id;
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private String OrderNumber;
    private String BarCodeNumber;
    private String ProCode;
    private String ProName;
    private String ProSpecifications;
    /**
     * A boxed Long, so it can be null, unlike the primitive long in StoreScanEntity. Unboxing a
     * null value into a long throws NullPointerException.
     */
    private Long SpecificationsTime;

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String OrderNumber) {
        this.OrderNumber = OrderNumber;
    }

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

    public Long getSpecificationsTime() {
        return SpecificationsTime;
    }

    public void setSpecificationsTime(Long SpecificationsTime) {
        this.SpecificationsTime = SpecificationsTime;
    }
}
