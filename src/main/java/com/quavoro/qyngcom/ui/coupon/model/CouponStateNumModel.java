/*
 * Holds four int counters (Total, Bind, Active and Disable), each stored and returned as set.
 * Nothing here checks that the parts add up to Total.
 */
package com.quavoro.qyngcom.ui.coupon.model;

public class CouponStateNumModel {

    private int Total;
    private int Bind;
    private int Active;
    private int Disable;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public int getBind() {
        return Bind;
    }

    public void setBind(int Bind) {
        this.Bind = Bind;
    }

    public int getActive() {
        return Active;
    }

    public void setActive(int Active) {
        this.Active = Active;
    }

    public int getDisable() {
        return Disable;
    }

    public void setDisable(int Disable) {
        this.Disable = Disable;
    }
}
