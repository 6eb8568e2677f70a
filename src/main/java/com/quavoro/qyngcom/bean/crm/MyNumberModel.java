/*
 * Serializable holder for three int counts plus a list of CustomerModel entries; it has the same
 * count fields as NextNumberModel but lists customers instead of subordinates.
 */
package com.quavoro.qyngcom.bean.crm;

import java.io.Serializable;
import java.util.List;

public class MyNumberModel implements Serializable {
    private int sptNum;
    private int xjsNum;
    private int lssNum;
    /**
     * Null until setList is called; the list is stored and returned by reference, not copied.
     */
    private List<CustomerModel> list;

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

    public List<CustomerModel> getList() {
        return list;
    }

    public void setList(List<CustomerModel> list) {
        this.list = list;
    }
}
