/*
 * Carries the salesperson picked as a customer's person in charge (id, name, mobile and area) as a
 * serializable bean with pass-through accessors.
 */
package com.quavoro.qyngcom.bean.crm;

import java.io.Serializable;

/**
 * 客户修改负责人数据类
 */

public class CustomerDutyAddModel implements Serializable {
    /**
     * The fixed version id keeps earlier serialized instances readable after compatible field
     * changes, as long as this number is left unchanged.
     */
    private static final long serialVersionUID = -5246560485186281986L;
    private int SalerId;
    private String SalerName;
    private String SalerMobile;
    private String SalerArea;

    public int getSalerId() {
        return SalerId;
    }

    public void setSalerId(int salerId) {
        SalerId = salerId;
    }

    public String getSalerName() {
        return SalerName;
    }

    public void setSalerName(String salerName) {
        SalerName = salerName;
    }

    public String getSalerMobile() {
        return SalerMobile;
    }

    public void setSalerMobile(String salerMobile) {
        SalerMobile = salerMobile;
    }

    public String getSalerArea() {
        return SalerArea;
    }

    public void setSalerArea(String salerArea) {
        SalerArea = salerArea;
    }
}
