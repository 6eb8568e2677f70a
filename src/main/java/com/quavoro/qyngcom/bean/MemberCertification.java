/*
 * Fixed label lists for member roles, for the job titles under each of the three roles, and for
 * sales titles.
 */
package com.quavoro.qyngcom.bean;

public class MemberCertification {

    public static final String[] roles = {"经销商", "零售商", "农场主"};
    public static final String[] zw_jxs = {"总经理", "销售总监", "销售经理", "农艺师", "财务", "司机"};
    public static final String[] zw_lss = {"老板", "店长", "售货员", "农艺师"};
    public static final String[] zw_ncz = {"场长", "农艺师", "技术员", "机耕手"};

    public static final String[] salesTitles = {"总经理","营销总监","业务经理","省经理","产品经理", "推广员"};
}
