/*
 * Two selection scopes with codes 1 and 2. The code field is package-private, so only this package
 * reads it.
 */
package com.quavoro.qyngcom.bean.crm;

public enum CustomerSelectTypeEnum {
    SELECT_ALL_SUB_STRUCT(1),  //获取所有下级
    SELECT_CHANNEL_SUB_STRUCT(2);   //获取当前固定通路下级

    int code;

    CustomerSelectTypeEnum(int code) {
        this.code = code;
    }
}
