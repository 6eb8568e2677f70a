/*
 * Lists the user types, each with its IsAdmin code (1, 2, 3).
 */
package com.quavoro.qyngcom.bean;

/**
 * 用户的权限类型枚举类
 */
public enum  AuthorUserTypeEnum {

    客户管理员(1),
    业务员(2),
    其他(3);

    public int code;

    AuthorUserTypeEnum(int code){
        this.code = code;
    }
}
