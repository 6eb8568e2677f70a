/*
 * Eight statuses, each holding an int code from 1 to 8 and an int color exposed by getColor.
 */
package com.quavoro.qyngcom.bean;

public enum ExpStatusEnum {
    /**
     * 全部 repeats the color value of 未实施, so color alone cannot tell them apart.
     */
    未实施(1,-2302783), 已实施(2,-16732080), 已观摩(3,-4194304), 已观察(4,-13722),已评价(5,-39242), 已归档(6,-12919812), 已弃档(7,-5921371), 全部(8,-2302783);
    int code;
    int color;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }


    ExpStatusEnum(int code, int color) {
        this.code = code;
        this.color = color;
    }
}
