/*
 * Gives six constants an int color. valueOf(int) returns the first match in declaration order, so
 * valueOf(-16738561) yields 销售品, never 产品, and an unknown color yields null.
 */
package com.quavoro.qyngcom.bean;

public enum ProStyleEnum {
    销售品(-16738561),
    产品(-16738561),
    赠品(-2015681),
    宣传品(-15032221),
    样品(-16384),
    包材(-3966468);

    private int color;

    ProStyleEnum(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public static ProStyleEnum valueOf(int color) {
        for (ProStyleEnum pse : ProStyleEnum.values()) {
            if (pse.getColor() == color) {
                return pse;
            }
        }
        return null;
    }


}
