/*
 * Holds one direction constant, 入库, whose code 2 is what getCode returns.
 */
package com.quavoro.qyngcom.bean;

/**
 * 单据查询方向(OrderTypeEntity.SearchType)：入库 = 本机构收货的单据。
 */
public enum SearchTypeEnum {
    入库(2);

    private int code;

    SearchTypeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
