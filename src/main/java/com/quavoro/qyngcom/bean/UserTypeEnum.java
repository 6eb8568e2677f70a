/*
 * Lists the recognised user-type names and checks whether a string matches one exactly.
 */
package com.quavoro.qyngcom.bean;

/**
 * 用户类型枚举
 */
public enum UserTypeEnum {

    抗联专家, 抗联会员, 普通用户, 管培生, 管理员;

    /**
     * Matches against each constant's name() with equals, so the match is exact, case and spaces
     * included, and null returns false.
     */
    public static boolean contains(String userType) {
        UserTypeEnum[] userTypes = UserTypeEnum.values();
        boolean flag = false;
        for (UserTypeEnum bean : userTypes) {
            if (bean.name().equals(userType)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

}
