/*
 * Four zoom grades from province to detail, carrying codes 1 to 4 in that order.
 */
package com.quavoro.qyngcom.bean.resistance;

public enum ResZoomGrade {
    省级(1),
    市级(2),
    区级(3),
    详情(4);

    public int code;

    private ResZoomGrade(int code) {
        this.code = code;
    }

}
