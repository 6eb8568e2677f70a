/*
 * Bundles one customer's bank entries with an operation type and customer id for submission. It
 * can check whether another bundle holds an equal bank list.
 */
package com.quavoro.qyngcom.bean.crm;

import java.util.List;

/**
 * 编辑上传提交银行数据类
 */

public class CustomerEditBankModel {
    private int OperationType;

    private int CustomerId;

    private List<CustomerBankAddModel> BankList;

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

    public List<CustomerBankAddModel> getBankList() {
        return BankList;
    }

    public void setBankList(List<CustomerBankAddModel> bankList) {
        BankList = bankList;
    }

    /**
     * Returns false as soon as the sizes differ or any pair at the same index fails
     * CustomerBankAddModel.isSame. For example, lists [A,B] and [B,A] fail unless A matches B.
     * Only the bank lists take part in the check. Both lists must be set, since neither is checked
     * for null.
     */
    public boolean isSame(CustomerEditBankModel model) {

        if (getBankList().size()!= model.getBankList().size()) {
            return false;
        } else {
            for (int i = 0; i < getBankList().size(); i++) {
                boolean isSame = getBankList().get(i).isSame(model.getBankList().get(i));
                if (!isSame) {
                    return false;
                }
            }
        }

        return true;
    }
}
