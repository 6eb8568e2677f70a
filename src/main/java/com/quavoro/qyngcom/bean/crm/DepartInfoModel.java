/*
 * Plain data holder for one customer record: an int id, customer name, contact person and mobile,
 * a channel type with a separate colour string, an address and an array of product names. It has
 * no logic; each setter stores its argument as given and each getter returns the stored value, so
 * any field never set stays 0 or null.
 */
package com.quavoro.qyngcom.bean.crm;

/**
 * 可视化客户的信息
 */

public class DepartInfoModel {

    private int CustomerId;
    private String CustomerName;
    private String ContactName;
    private String ContactMobile;
    private String ChannelType;
    private String ChannelTypeColor;
    /**
     * The array is kept by reference: setProNames does not copy it, so later changes to the
     * caller's array show through getProNames.
     */
    private String[] ProNames;
    private String CustomerAddress;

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

    public String getContactName() {
        return ContactName;
    }

    public void setContactName(String contactName) {
        ContactName = contactName;
    }

    public String getContactMobile() {
        return ContactMobile;
    }

    public void setContactMobile(String contactMobile) {
        ContactMobile = contactMobile;
    }

    public String getChannelType() {
        return ChannelType;
    }

    public void setChannelType(String channelType) {
        ChannelType = channelType;
    }

    public String getChannelTypeColor() {
        return ChannelTypeColor;
    }

    public void setChannelTypeColor(String channelTypeColor) {
        ChannelTypeColor = channelTypeColor;
    }

    public String getCustomerAddress() {
        return CustomerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        CustomerAddress = customerAddress;
    }

    public String[] getProNames() {
        return ProNames;
    }

    public void setProNames(String[] proNames) {
        ProNames = proNames;
    }
}
