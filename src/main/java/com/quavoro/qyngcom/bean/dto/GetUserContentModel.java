/*
 * Request parameters holding a user id, a last-time string and a type, all as Strings with no
 * parsing or validation; unset fields stay null.
 */
package com.quavoro.qyngcom.bean.dto;

/**
 * 获取当前用户信息的条件参数
 */

public class GetUserContentModel {
    private String UserId;
    private String strLastTime;
    private String Type;

    public String getStrLastTime() {
        return strLastTime;
    }

    public void setStrLastTime(String strLastTime) {
        this.strLastTime = strLastTime;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
