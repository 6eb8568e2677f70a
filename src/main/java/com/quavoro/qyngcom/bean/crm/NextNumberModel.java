/*
 * Holder for the same three int counts as MyNumberModel together with a list of SubordinateModel
 * entries; unlike MyNumberModel it does not implement Serializable.
 */
package com.quavoro.qyngcom.bean.crm;

import java.util.List;

public class NextNumberModel {
    private int sptNum;
    private int xjsNum;
    private int lssNum;
    /**
     * Stays null until setList runs; no copy is made on set or get.
     */
    private List<SubordinateModel> list;

    public int getSptNum() {
        return sptNum;
    }

    public void setSptNum(int sptNum) {
        this.sptNum = sptNum;
    }

    public int getXjsNum() {
        return xjsNum;
    }

    public void setXjsNum(int xjsNum) {
        this.xjsNum = xjsNum;
    }

    public int getLssNum() {
        return lssNum;
    }

    public void setLssNum(int lssNum) {
        this.lssNum = lssNum;
    }

    public List<SubordinateModel> getList() {
        return list;
    }

    public void setList(List<SubordinateModel> list) {
        this.list = list;
    }
}
