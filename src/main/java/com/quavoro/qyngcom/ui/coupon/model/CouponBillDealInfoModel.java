/*
 * Serializable record of one purchase: an order id, buyer name and mobile, creation time, a float
 * price and an int count. getPrice returns a display string rather than the stored float.
 */
package com.quavoro.qyngcom.ui.coupon.model;

import java.io.Serializable;

public class CouponBillDealInfoModel implements Serializable{

    private int OrderId;
    private String BuyerName;
    private String BuyerMobile;
    private String CreateTime;
    private float Price;
    /**
     * An int that defaults to 0 when never set; nothing here checks it against the price.
     */
    private int Num;

    public String getBuyerName() {
        return BuyerName;
    }

    public void setBuyerName(String buyerName) {
        BuyerName = buyerName;
    }

    public String getBuyerMobile() {
        return BuyerMobile;
    }

    public void setBuyerMobile(String buyerMobile) {
        BuyerMobile = buyerMobile;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    /**
     * Uses the same whole-number trimming as the other price getters: 8.0f prints "8.0" and
     * returns "8", while 8.25f has a non-zero fraction and is returned as "8.25".
     */
    public String getPrice() {
        String pricestr = String.format("%s",Price);

        if (pricestr.endsWith(".0") || pricestr.endsWith(".00")) {
            return pricestr.split("\\.")[0];
        } else {
            return pricestr;
        }
    }

    public void setPrice(float price) {
        Price = price;
    }

    public int getNum() {
        return Num;
    }

    public void setNum(int num) {
        Num = num;
    }

    public int getOrderId() {
        return OrderId;
    }

    public void setOrderId(int orderId) {
        OrderId = orderId;
    }
}
