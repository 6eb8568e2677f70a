/*
 * Reply entity pairing an error code string with an arbitrary result object.
 */
package com.quavoro.jsbridge.model;

/**
 * 回调信息实体
 */

public class JSCallBackEntity {

    /**
     * 状态码
     */
    public String errorCode;

    public Object result;

}
