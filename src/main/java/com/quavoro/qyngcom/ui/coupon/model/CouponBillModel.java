/*
 * Groups a date with a bound count, a sales amount and the CouponModel tickets for that date.
 * Unlike CouponModel, this class is not Serializable.
 */
package com.quavoro.qyngcom.ui.coupon.model;

import java.util.List;

public class CouponBillModel {

    private int Bind_Num;
    private float Sale_Money;
    private String Date;
    private List<CouponModel> Tickets;

    public int getBind_Num() {
        return Bind_Num;
    }

    public void setBind_Num(int bind_Num) {
        this.Bind_Num = bind_Num;
    }

    public float getSale_Money() {
        return Sale_Money;
    }

    /**
     * Takes an int, so a value set here is always whole once widened to float: 150 is stored as
     * 150.0f.
     */
    public void setSale_Money(int sale_Money) {
        this.Sale_Money = sale_Money;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        this.Date = date;
    }

    public List<CouponModel> getTickets() {
        return Tickets;
    }

    public void setTickets(List<CouponModel> tickets) {
        this.Tickets = tickets;
    }


}
