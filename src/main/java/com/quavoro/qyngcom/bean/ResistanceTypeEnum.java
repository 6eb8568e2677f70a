/*
 * Maps the three resistance record types to the integer codes 1, 2 and 3.
 */
package com.quavoro.qyngcom.bean;

public enum  ResistanceTypeEnum {
    抗性反馈(1),
    抗性调查(2),
    种子采集(3);
    int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    ResistanceTypeEnum(int code) {
        this.code = code;
    }

    /**
     * Linear search by code; an unknown code such as 0 returns null, unlike valueOf(String), which
     * throws.
     */
    public static ResistanceTypeEnum valueOf(int code) {
        for (ResistanceTypeEnum rte : values()) {
            if (rte.getCode() == code) {
                return rte;
            }
        }
        return null;
    }

}
