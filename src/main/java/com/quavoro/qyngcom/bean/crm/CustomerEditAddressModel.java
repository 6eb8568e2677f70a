/*
 * Packages one customer's address list with an operation type and customer id for submission. It
 * can tell whether another such package holds the same addresses.
 */
package com.quavoro.qyngcom.bean.crm;

import java.util.List;

/**
 * 编辑上传提交地址数据类
 */

public class CustomerEditAddressModel {
    private int OperationType;

    private int CustomerId;
    private List<CustomerAddressAddModel> AddressInfos;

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

    public List<CustomerAddressAddModel> getAddressInfos() {
        return AddressInfos;
    }

    public void setAddressInfos(List<CustomerAddressAddModel> addressInfos) {
        AddressInfos = addressInfos;
    }

    /**
     * Compares the two address lists pair by pair, index by index, and leaves each pair to
     * CustomerAddressAddModel.isSame. OperationType and CustomerId are not compared, and the same
     * addresses in a different order give false. Two empty lists give true. Both lists must be
     * non-null, because size() is called on each directly.
     */
    public boolean isSame(CustomerEditAddressModel model) {

        if (getAddressInfos().size() != model.getAddressInfos().size()) {
            return false;
        } else {
            for (int i = 0; i < getAddressInfos().size(); i++) {
                boolean isSame = getAddressInfos().get(i).isSame(model.getAddressInfos().get(i));
                if (!isSame) {
                    return false;
                }
            }
        }
        return true;
    }
}
