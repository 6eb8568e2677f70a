/*
 * A minimal bean holding only an int OperationType with a getter and setter.
 */
package com.quavoro.qyngcom.bean.crm;

/**
 * 提交数据类型
 */
public class DataSubmitTypeModel {
    /**
     * 操作类型  0修改 1新增
     */
    private int OperationType;

    public int getOperationType() {
        return OperationType;
    }

    public void setOperationType(int operationType) {
        OperationType = operationType;
    }
}
