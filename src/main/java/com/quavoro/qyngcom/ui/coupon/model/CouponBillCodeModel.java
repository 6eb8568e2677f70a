/*
 * Holds one order's status, purchase time, order numbers, a float total and a list of
 * CouponBillStateModel entries, all through plain getters and setters. Only the total changes on
 * the way out, where it becomes a display string.
 */
package com.quavoro.qyngcom.ui.coupon.model;

import java.util.List;

public class CouponBillCodeModel {

    private String State;//订单状态
    private String CreateTime;//购买时间
    private String OrderNo;//订单号
    private String WxOrderNo;//微信订单号

    /**
     * Formats Price with Float.toString and drops the fraction only when it prints as zero: 25.0f
     * gives "25.0", which ends in ".0" and comes back as "25", while 25.5f stays "25.5". Values of
     * 10^7 or more print in exponent form, such as "1.0E7", so the suffix test fails and they are
     * returned unchanged.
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

    /**
     * getPrice is the only reader of this float, and it returns text rather than the number.
     */
    private float Price; //总金额


    /**
     * getBillDetailList hands back this same list reference, which stays null until the setter
     * runs.
     */
    private List<CouponBillStateModel> BillDetailList; //委托单下的绑定项目列表

    public String getState() {
        return State;
    }

    public void setState(String State) {
        this.State = State;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String OrderNo) {
        this.OrderNo = OrderNo;
    }

    public String getWxOrderNo() {
        return WxOrderNo;
    }

    public void setWxOrderNo(String WxOrderNo) {
        this.WxOrderNo = WxOrderNo;
    }

    public List<CouponBillStateModel> getBillDetailList() {
        return BillDetailList;
    }

    public void setBillDetailList(List<CouponBillStateModel> billDetailList) {
        BillDetailList = billDetailList;
    }
}
