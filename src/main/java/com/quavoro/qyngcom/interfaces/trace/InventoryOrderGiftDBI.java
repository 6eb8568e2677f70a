/*
 * Per-order, per-product gift counts: set, read, sum per order and delete.
 */
package com.quavoro.qyngcom.interfaces.trace;

import com.quavoro.qyngcom.bean.trace.InventoryOrderGiftModel;

import java.util.List;

public interface InventoryOrderGiftDBI {
    boolean updataGiftCount(String orderNumber, String proCode, long giftCount);

    /**
     * The implementation sums every product row of the order and returns 0 when none exist.
     */
    long getOrderGiftCount(String orderNumber);

    long getProductGiftCount(String orderNumber, String proCode);
    InventoryOrderGiftModel getProductGiftModel(String orderNumber, String proCode);

    boolean clearOrderGiftCount(String orderNumber);

    boolean deleteOrderGiftCount(String orderNumber, String proCode);

    List<InventoryOrderGiftModel> getOrderGiftModel(String orderNumber);
}
