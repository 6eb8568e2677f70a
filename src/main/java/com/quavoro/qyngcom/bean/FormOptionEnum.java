package com.quavoro.qyngcom.bean;

/**
 * The form whose options are read: code is the VersionId of its option configs
 * (FormOptionDBImpl).
 */
public enum FormOptionEnum {

    试验("1"), 抗性调查("2");

    private final String code;

    FormOptionEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
