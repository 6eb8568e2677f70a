/*
 * Two callbacks: one delivers an order detail model, the other reports completion.
 */
package com.quavoro.qyngcom.model;

import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;

public interface OrderListInteractorI {
    void onOrderDetail(InventoryPrevSaleOrderModel data);

    void onFinished();
}
