/*
 * Holds a code-check result as private fields: the IsReal flag, product info, logistics list and
 * delivering order. It matches SecurityCheckMode field for field except for DeliverOrder.
 */
package com.quavoro.qyngcom.bean;

import java.util.List;

/**
 * Describe:二维码实体对象
 */
public class SecurityCheckModel {

    private boolean IsReal;

    private InventoryProductModel ProductInfo;

    private List<LogisticsInformation> ListLogisticss;
    /**
     * The only field not present in SecurityCheckMode; it stays null unless set.
     */
    private InventoryDeliveringOrderModel DeliverOrder;

    /**
     * Accessor pair named isReal and setReal for the field IsReal, as in SecurityCheckMode.
     */
    public boolean isReal() {
        return IsReal;
    }

    public void setReal(boolean real) {
        IsReal = real;
    }

    public InventoryProductModel getProductInfo() {
        return ProductInfo;
    }

    public void setProductInfo(InventoryProductModel productInfo) {
        ProductInfo = productInfo;
    }

    public List<LogisticsInformation> getListLogisticss() {
        return ListLogisticss;
    }

    public void setListLogisticss(List<LogisticsInformation> listLogisticss) {
        ListLogisticss = listLogisticss;
    }

    public InventoryDeliveringOrderModel getDeliverOrder() {
        return DeliverOrder;
    }

    public void setDeliverOrder(InventoryDeliveringOrderModel deliverOrder) {
        DeliverOrder = deliverOrder;
    }
}
