/*
 * Carries two int counts with plain accessors; both stay 0 until their setters run.
 */
package com.quavoro.qyngcom.ui.coupon.model;

public class ManageTraModel {

    private int BindNum;//已绑定
    private int ActiveNum;//已激活

    public int getBindNum() {
        return BindNum;
    }

    public void setBindNum(int BindNum) {
        this.BindNum = BindNum;
    }

    public int getActiveNum() {
        return ActiveNum;
    }

    public void setActiveNum(int ActiveNum) {
        this.ActiveNum = ActiveNum;
    }
}
