/*
 * A plain getter and setter holder with no logic of its own; nothing here checks either field.
 */
package com.quavoro.qyngcom.bean;

/**
 * 首页旧版宫格的一项：标题与图标（drawable 资源 id，0 为无图标）。
 */
public class appmodel {
    private int id;
    private String titel;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitel() {
        return titel;
    }

    public void setTitel(String titel) {
        this.titel = titel;
    }
}
