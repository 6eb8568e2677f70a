/*
 * Maps each document kind to its numeric code and, for the three apply kinds, to the class of its
 * apply page; every other constant leaves applyPage null. valueOf(int) scans values() and returns
 * null for a code it does not list, such as 4.
 */
package com.quavoro.qyngcom.bean;

import com.quavoro.qyngcom.ui.order.AllotApplyActivity;
import com.quavoro.qyngcom.ui.order.RefundApplyActivity;
import com.quavoro.qyngcom.ui.order.SendOutApplyActivity;

public enum OrderType {
    发货单(1), 退货单(2), 调货单(3), 发货申请单(7, SendOutApplyActivity.class), 退货申请单(8,
            RefundApplyActivity.class), 调货申请单(9, AllotApplyActivity.class),
    盘库(14), 发货单_分离(15), 退货单_分离(16), 调货单_分离(17), 激活扫描(180), 库存管理(122);

    private int code;
    private Class applyPage;

    OrderType(int code) {
        this.code = code;
    }

    OrderType(int code, Class applyPage) {
        this.code = code;
        this.applyPage = applyPage;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * This is null for every constant except 发货申请单, 退货申请单 and 调货申请单, so check it before opening a
     * page with it.
     */
    public Class getApplyPage() {
        return applyPage;
    }

    public void setApplyPage(Class applyPage) {
        this.applyPage = applyPage;
    }

    public static OrderType valueOf(int code) {
        for (OrderType type : values()) {
            if (type.getCode() == code) {
                return type;
            }
        }
        return null;
    }
}
