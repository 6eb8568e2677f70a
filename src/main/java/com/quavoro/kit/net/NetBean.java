package com.quavoro.kit.net;

import java.util.ArrayList;

/**
 * The server's reply envelope {"isOk":..,"info":"..","data":..,"datas":[..]}, read by Gson.
 * D is the type of the single object in data, Ds the element type of the datas list.
 */
public class NetBean<D, Ds> {

    private boolean isOk;

    private String info;

    private D data;

    private ArrayList<Ds> datas;

    public boolean isOk() {
        return isOk;
    }

    public String getInfo() {
        return info;
    }

    public D getData() {
        return data;
    }

    public ArrayList<Ds> getDatas() {
        return datas;
    }
}
