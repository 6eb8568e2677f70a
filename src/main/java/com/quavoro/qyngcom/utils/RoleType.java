/*
 * Holds the fixed Chinese display labels for roles and account kinds, one string constant each,
 * including one for a user who is not logged in.
 */
package com.quavoro.qyngcom.utils;

public class RoleType {

    public final static String UNLOGIN="未登录";
    public final static String QZ="圈子";
    public final static String ZZ="组织";
    public final static String KLZJ="抗联专家";
    public final static String JXS="经销商";
    public final static String LSS="零售商";
    public final static String NCZ="农场主";
    public final static String NZR="农资人";
    public final static String KLHY="抗联会员";
    public final static String PTYH="普通用户";
    public final static String BM="部门";
}
