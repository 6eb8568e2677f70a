/*
 * One row of the xUtils-mapped gift table. OrderNumber plus ProCode names a line, but only the
 * numeric id is declared as the key, so keeping one row per pair is up to the code that saves it.
 */
package com.quavoro.qyngcom.bean.trace;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 发货单中某个产品的赠品数量(箱)，每个单据号+产品编码一行。
 */
@Table(name = "InventoryOrderGiftModel")
public class InventoryOrderGiftModel {
    @Id
    private int id;
    private String OrderNumber;
    private String ProCode;
    /**
     * The number of gift boxes for that product on that order, kept as a long.
     */
    private long giftCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }

    public String getProCode() {
        return ProCode;
    }

    public void setProCode(String proCode) {
        ProCode = proCode;
    }

    public long getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(long giftCount) {
        this.giftCount = giftCount;
    }
}
