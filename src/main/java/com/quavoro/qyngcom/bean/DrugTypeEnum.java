/*
 * Five drug types, each tied to an int code from 1 to 5 that valueOf(int) maps back.
 */
package com.quavoro.qyngcom.bean;

public enum DrugTypeEnum {
    小麦田(1),水稻田(2),玉米田(3),灭生性(4),清原农冠(5);
    int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    DrugTypeEnum(int code) {
        this.code = code;
    }

    /**
     * Scans in declaration order: valueOf(3) gives 玉米田, valueOf(9) gives null.
     */
    public static DrugTypeEnum valueOf(int code) {
        for (DrugTypeEnum c : DrugTypeEnum.values()) {
            if (c.getCode() == code) {
                return c;
            }
        }
        return null;
    }
}
