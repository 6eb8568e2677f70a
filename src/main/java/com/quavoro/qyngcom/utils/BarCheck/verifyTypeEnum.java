/*
 * Verify rule barcode types; CheckRunable maps these numbers to CodeTypeEnum codes, which are
 * numbered differently.
 */
package com.quavoro.qyngcom.utils.BarCheck;

public enum verifyTypeEnum {
    旧箱码(0), 新箱码(1), 旧瓶码(2), 新瓶码(3), 旧托码(4), 新托码(5);
    public int code;

    verifyTypeEnum(int i) {
        code = i;
    }

    public int getCode() {
        return code;
    }

}
