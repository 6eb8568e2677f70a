/*
 * Plain data holder for one stock upload: customer identity and contact fields, an int real-stock
 * flag, a remark and a list of per-product entries. It has no logic; each setter stores its
 * argument without checks.
 */
package com.quavoro.qyngcom.ui.trace.v2.stock;

import java.util.List;

public class StockUpDataModel {
    private int CustomerID;
    private String Customer;
    private String CustomerCircleGroupType;
    private String CustomerContact;
    private String CustomerMobile;
    private int IsRealStock;
    private String Remark;
    /**
     * Stored as the reference the caller passes, so later changes to that list show through this
     * object.
     */
    private List<StockUpProInfoModel> DetailList;

    public int getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(int customerID) {
        CustomerID = customerID;
    }

    public String getCustomer() {
        return Customer;
    }

    public void setCustomer(String customer) {
        Customer = customer;
    }

    public String getCustomerCircleGroupType() {
        return CustomerCircleGroupType;
    }

    public void setCustomerCircleGroupType(String customerCircleGroupType) {
        CustomerCircleGroupType = customerCircleGroupType;
    }

    public String getCustomerContact() {
        return CustomerContact;
    }

    public void setCustomerContact(String customerContact) {
        CustomerContact = customerContact;
    }

    public String getCustomerMobile() {
        return CustomerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        CustomerMobile = customerMobile;
    }

    public int getIsRealStock() {
        return IsRealStock;
    }

    public void setIsRealStock(int isRealStock) {
        IsRealStock = isRealStock;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public List<StockUpProInfoModel> getDetailList() {
        return DetailList;
    }

    public void setDetailList(List<StockUpProInfoModel> detailList) {
        DetailList = detailList;
    }
}
