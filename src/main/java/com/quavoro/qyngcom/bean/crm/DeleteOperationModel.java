package com.quavoro.qyngcom.bean.crm;

/**
 * 删除操作时返回的类型
 */
public class DeleteOperationModel {
    /**
     * 操作类型
     */
    public int OperationType;
}
