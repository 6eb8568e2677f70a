/*
 * Serializable summary for one date: ticket and order counts, a float total, and the
 * CouponBillDealInfoModel purchases behind them. The counts and the total are stored as given and
 * are not computed from the list.
 */
package com.quavoro.qyngcom.ui.coupon.model;

import java.io.Serializable;
import java.util.List;

public class CouponBillDealModel implements Serializable{

    private String Date;
    private int SaleTicketNum;
    private int SaleOrderNum;
    private float Price;
    /**
     * The element type is itself Serializable, so a filled instance can be serialized whole if the
     * List implementation supports it.
     */
    private List<CouponBillDealInfoModel> BillDetailList;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public int getSaleTicketNum() {
        return SaleTicketNum;
    }

    public void setSaleTicketNum(int saleTicketNum) {
        SaleTicketNum = saleTicketNum;
    }

    public int getSaleOrderNum() {
        return SaleOrderNum;
    }

    public void setSaleOrderNum(int saleOrderNum) {
        SaleOrderNum = saleOrderNum;
    }

    /**
     * Returns "30" for 30.0f and "30.5" for 30.5f. It cuts the text at the dot only when the
     * fraction prints as zero.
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

    public List<CouponBillDealInfoModel> getBillDetailList() {
        return BillDetailList;
    }

    public void setBillDetailList(List<CouponBillDealInfoModel> billDetailList) {
        BillDetailList = billDetailList;
    }
}
