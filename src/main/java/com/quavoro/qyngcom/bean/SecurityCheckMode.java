/*
 * Holds a code-check result: whether the item is genuine, its product info and a list of logistics
 * entries. SecurityCheckModel has the same fields plus a delivering order.
 */
package com.quavoro.qyngcom.bean;

import java.util.List;

/**
 * Describe:二维码实体对象
 */
public class SecurityCheckMode {

    boolean IsReal;

    InventoryProductModel ProductInfo;

    List<LogisticsInformation> ListLogisticss;

    /**
     * The boolean IsReal is exposed as isReal and setReal rather than getIsReal.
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

}
