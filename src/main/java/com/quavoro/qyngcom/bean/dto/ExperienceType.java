package com.quavoro.qyngcom.bean.dto;

/**
 * Kind of field trial; the name is what the server and the local store keep.
 */
public enum ExperienceType {

    示范试验(1), 探索试验(2);

    private final int code;

    ExperienceType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
