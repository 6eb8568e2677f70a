/*
 * Carries one customer's contact list with an operation type and customer id for submission. It
 * can report whether another instance holds matching contacts.
 */
package com.quavoro.qyngcom.bean.crm;

import java.util.List;

/**
 * 编辑上传提交联系人数据类
 */

public class CustomerEditContactModel {
    private int OperationType;

    private int CustomerId;

    private List<CustomerContactAddModel> ContactsUsers;

    public int getOperationType() {
        return OperationType;
    }

    public void setOperationType(int operationType) {
        OperationType = operationType;
    }

    public int getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(int customerId) {
        CustomerId = customerId;
    }

    public List<CustomerContactAddModel> getContactsUsers() {
        return ContactsUsers;
    }

    public void setContactsUsers(List<CustomerContactAddModel> contactsUsers) {
        ContactsUsers = contactsUsers;
    }

    /**
     * Walks both contact lists in step and returns false at the first index where
     * CustomerContactAddModel.isSame fails, or at once if the sizes differ. Order matters. Empty
     * lists on both sides count as the same. OperationType and CustomerId play no part. A null
     * list on either side fails with a NullPointerException at the size() call.
     */
    public boolean isSame(CustomerEditContactModel model) {

        if (getContactsUsers().size() != model.getContactsUsers().size()) {
            return false;
        } else {
            for (int i = 0; i < getContactsUsers().size(); i++) {
                boolean isSame = getContactsUsers().get(i).isSame(model.getContactsUsers().get(i));
                if (!isSame) {
                    return false;
                }
            }
        }
        return true;
    }
}
