/*
 * Carries one customer's list of parent customers with an operation type and customer id for
 * submission. It can check whether another instance lists the same parents.
 */
package com.quavoro.qyngcom.bean.crm;

import java.util.List;

/**
 * 编辑上传提交上级客户数据类
 */

public class CustomerEditDepartModel {
    private int OperationType;

    private int CustomerId;

    private List<CustomerParentsAddModel> ParentCustomers;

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

    public List<CustomerParentsAddModel> getParentCustomers() {
        return ParentCustomers;
    }

    public void setParentCustomers(List<CustomerParentsAddModel> parentCustomers) {
        ParentCustomers = parentCustomers;
    }

    /**
     * Equality here is positional: two lists of parents match only when they have the same length
     * and each pair at the same index passes CustomerParentsAddModel.isSame. That check looks only
     * at sale products and customer name. Both ParentCustomers lists must be non-null.
     */
    public boolean isSame(CustomerEditDepartModel model) {

        if (getParentCustomers().size() != model.getParentCustomers().size()) {
            return false;
        } else {
            for (int i = 0; i < getParentCustomers().size(); i++) {
                boolean isSame = getParentCustomers().get(i).isSame(model.getParentCustomers().get(i));
                if (!isSame) {
                    return false;
                }
            }
        }
        return true;
    }
}
