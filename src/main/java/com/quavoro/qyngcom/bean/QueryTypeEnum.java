package com.quavoro.qyngcom.bean;

/**
 * Where an order is looked at from: the user's own orders, a message, order management or the
 * upload log. The code goes to the server as QueryType.
 */
public enum QueryTypeEnum {

    我的订单(1), 消息(2), 管理(3), 上传日志(4);

    private final int code;

    QueryTypeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
