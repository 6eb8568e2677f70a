/*
 * Storage contract for the customer and salesperson record of an activation order, looked up by
 * order number.
 */
package com.quavoro.qyngcom.ui.activation.db;

import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.ui.activation.model.ActivationOrderModel;

/**
 * 激活，信息接口
 */
public interface ActivationInfoDBI {

    /**
     * Returns whether the record could be written.
     */
    boolean saveActivationOrder(String orderNumber, CustomerModel customerModel);

    ActivationOrderModel getActivationOrderModel(String orderNumber);

    /**
     * 清空数据
     *
     * @param orderNumber
     */
    void clearOrderScanData(String orderNumber);
}
