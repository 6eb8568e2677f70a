/*
 * Plain holder for a shipment's logistics number, company, phone and area code, with no validation
 * and, unlike the neighbouring beans, not Serializable.
 */
package com.quavoro.qyngcom.bean;

public class InventoryDeliveringOrderModel {
    /**
     * The fields have package access, so classes in this package can set them without the setters.
     */
    String LogisticsNo;
    String LogisticsCompany;
    String LogisticsTel;
    String LogisticsAreaCode;

    public String getLogisticsNo() {
        return LogisticsNo;
    }

    public void setLogisticsNo(String logisticsNo) {
        LogisticsNo = logisticsNo;
    }

    public String getLogisticsCompany() {
        return LogisticsCompany;
    }

    public void setLogisticsCompany(String logisticsCompany) {
        LogisticsCompany = logisticsCompany;
    }

    public String getLogisticsTel() {
        return LogisticsTel;
    }

    public void setLogisticsTel(String logisticsTel) {
        LogisticsTel = logisticsTel;
    }

    public String getLogisticsAreaCode() {
        return LogisticsAreaCode;
    }

    public void setLogisticsAreaCode(String logisticsAreaCode) {
        LogisticsAreaCode = logisticsAreaCode;
    }
}
