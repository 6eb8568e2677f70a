/*
 * Pairs each assist role constant with an integer code, 1 to 5 in declaration order, and finds a
 * constant again from its code.
 */
package com.quavoro.qyngcom.bean.experiment;

public enum  ExpAssistEnum {
    协助人员(1),
    施药人员(2),
    关联经销商(3),
    关联零售商(4),
    关联农场主(5)
    ;
    int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    ExpAssistEnum(int code){
        this.code = code;
    }

    /**
     * Scans the constants in order, so valueOf(3) gives 关联经销商; a code with no match, such as 0,
     * returns null.
     */
    public static ExpAssistEnum valueOf(int code){
        for (ExpAssistEnum eae : ExpAssistEnum.values()) {
            if (eae.getCode() == code) {
                return eae;
            }
        }
        return null;
    }
}
