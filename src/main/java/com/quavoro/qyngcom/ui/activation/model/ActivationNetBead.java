/*
 * Generic response holder pairing an integer code and an info message with a list of items of type
 * K; the info starts empty and the list starts null.
 */
package com.quavoro.qyngcom.ui.activation.model;

import java.util.ArrayList;

public class ActivationNetBead<K> {
    private int apiCode;
    private String info = "";
    private ArrayList<K> data = null;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public ArrayList<K> getDatas() {
        return data;
    }

    public void setDatas(ArrayList<K> datas) {
        this.data = datas;
    }

    public int getApiCode() {
        return apiCode;
    }

    public void setApiCode(int apiCode) {
        this.apiCode = apiCode;
    }

    /**
     * Success means a code of exactly 1; any other value, including the default 0, counts as
     * failure.
     */
    public boolean isOk() {
        return apiCode == 1;
    }

}
