/*
 * Wraps one customer's base info with an operation type for submission. Unlike the sibling edit
 * models, it has no customer id field and no comparison method.
 */
package com.quavoro.qyngcom.bean.crm;

/**
 * 客户提交基本数据类
 */

public class CustomerEditBaseModel {
    private int OperationType;

    public int getOperationType() {
        return OperationType;
    }

    public void setOperationType(int operationType) {
        OperationType = operationType;
    }

    /**
     * 基本信息
     */
    private CustomerBaseAddModel BaseInfo;

    public CustomerBaseAddModel getBaseInfo() {
        return BaseInfo;
    }

    public void setBaseInfo(CustomerBaseAddModel baseInfo) {
        BaseInfo = baseInfo;
    }
}
