/*
 * Serializable aggregate for a customer being added. It holds one base block, one certificate
 * block and one duty block, plus lists of contacts, addresses, parent customers and banks. Fields
 * start null, and the setters keep the given objects and lists themselves, so later changes made
 * through the caller's references show here. Whether the whole form holds anything is decided by
 * the base block alone.
 */
package com.quavoro.qyngcom.bean.crm;

import java.io.Serializable;
import java.util.List;

public class CustomerAddModel implements Serializable {
    private static final long serialVersionUID = -6897845821864483306L;
    private CustomerBaseAddModel BaseInfo;
    private List<CustomerContactAddModel> ContactsUsers;
    private List<CustomerAddressAddModel> AddressInfos;
    private List<CustomerParentsAddModel> ParentCustomers;
    private List<CustomerBankAddModel> BankList;
    private CustomerCertAddModel CertInfo;
    private CustomerDutyAddModel DutySaler;

    public CustomerBaseAddModel getBaseInfo() {
        return BaseInfo;
    }

    public void setBaseInfo(CustomerBaseAddModel baseInfo) {
        BaseInfo = baseInfo;
    }

    public List<CustomerContactAddModel> getContactsUsers() {
        return ContactsUsers;
    }

    public void setContactsUsers(List<CustomerContactAddModel> contactsUsers) {
        ContactsUsers = contactsUsers;
    }

    public List<CustomerAddressAddModel> getAddressInfos() {
        return AddressInfos;
    }

    public void setAddressInfos(List<CustomerAddressAddModel> addressInfos) {
        AddressInfos = addressInfos;
    }

    public List<CustomerParentsAddModel> getParentCustomers() {
        return ParentCustomers;
    }

    public void setParentCustomers(List<CustomerParentsAddModel> parentCustomers) {
        ParentCustomers = parentCustomers;
    }

    public List<CustomerBankAddModel> getBankList() {
        return BankList;
    }

    public void setBankList(List<CustomerBankAddModel> bankList) {
        BankList = bankList;
    }

    public CustomerCertAddModel getCertInfo() {
        return CertInfo;
    }

    public void setCertInfo(CustomerCertAddModel certInfo) {
        CertInfo = certInfo;
    }

    public CustomerDutyAddModel getDutySaler() {
        return DutySaler;
    }

    public void setDutySaler(CustomerDutyAddModel dutySaler) {
        DutySaler = dutySaler;
    }

    /**
     * 判断是否又信息
     * @return
     */
    public boolean isHaveData(){
        // Delegates wholly to the base block, ignoring contacts, addresses, banks, parents,
        // certificate and duty data. BaseInfo must be set first, or this call throws
        // NullPointerException.
        return getBaseInfo().isHaveData();
    }

    /**
     * Returns the serialVersionUID digits as a String rather than the long itself, so this text
     * has to change by hand if the constant does.
     */
    public static String getSerialVersionUID() {
        return "-6897845821864483306";
    }
}
