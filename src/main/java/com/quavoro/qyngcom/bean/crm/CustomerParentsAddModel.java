/*
 * Describes a parent customer: its id, name, channel type, the products it sells and the full
 * product list. It is a serializable bean whose isSame decides whether two parent entries count as
 * unchanged.
 */
package com.quavoro.qyngcom.bean.crm;

import java.io.Serializable;
import java.util.List;

/**
 * 上级客户信息实体类
 */

public class CustomerParentsAddModel implements Serializable{

    private static final long serialVersionUID = 1664053355588152234L;
    private int CustomerId;
    /**
     * 客户名称
     */
    private String CustomerName;
    private String ChannelType;
    /**
     * The sale list is the one compared in isSame. AllProList is never compared.
     */
    private List<CustomerProductModel> SaleProList;
    private List<CustomerProductModel> AllProList;

    public int getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(int customerId) {
        CustomerId = customerId;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getChannelType() {
        return ChannelType;
    }

    public void setChannelType(String channelType) {
        ChannelType = channelType;
    }

    public List<CustomerProductModel> getSaleProList() {
        return SaleProList;
    }

    public void setSaleProList(List<CustomerProductModel> saleProList) {
        SaleProList = saleProList;
    }

    public List<CustomerProductModel> getAllProList() {
        return AllProList;
    }

    public void setAllProList(List<CustomerProductModel> allProList) {
        AllProList = allProList;
    }

    /**
     * Checks the sale product lists first, by size and then pair by pair in order through
     * CustomerProductModel.isSame, and only then the customer names. CustomerId, ChannelType and
     * AllProList are ignored, so two entries with different ids but the same name and products
     * match. Both SaleProList lists and this entry's CustomerName must be non-null. A null name on
     * the other side simply yields false.
     */
    public boolean isSame(CustomerParentsAddModel model) {
       
        if (getSaleProList().size() != model.getSaleProList().size()) {
            return false;
        } else {
            for (int i = 0; i < getSaleProList().size(); i++) {
                boolean isSame = getSaleProList().get(i).isSame(model.getSaleProList().get(i));
                if (!isSame) {
                    return false;
                }
            }
        }
        if(!getCustomerName().equals(model.getCustomerName())){
            return false;
        }
        return true;
    }
}
