/*
 * Holds a scan response: a numeric code, the CircleCommonModel it refers to and a tip text, with
 * plain accessors over package-private fields.
 */
package com.quavoro.qyngcom.bean;

/*扫描后返回数据*/
public class ScanLssModel {
    int code;
    CircleCommonModel circle;
    String tip;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public CircleCommonModel getCircle() {
        return circle;
    }

    public void setCircle(CircleCommonModel circle) {
        this.circle = circle;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
