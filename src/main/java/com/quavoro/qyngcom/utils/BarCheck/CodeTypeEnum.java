/*
 * Code types a check result can carry, with -1 for a barcode no rule recognised.
 */
package com.quavoro.qyngcom.utils.BarCheck;

public enum CodeTypeEnum {
    托码(0), 箱码(1), 袋码或新瓶码(2), 旧瓶码(3),  未知二维码(-1);
    public int code;

    CodeTypeEnum(int i) {
        code = i;
    }

    public int getCode() {
        return code;
    }
}
