/*
 * Lists the modes a customer list screen can open in, each with an int code.
 */
package com.quavoro.qyngcom.bean.crm;

/**
 * 客户列表的选择的列表的枚举
 */

public enum CustomerSearchTypeEnum {
    /**
     * 客户列表类型
     * 0：客户管理  1：客户编辑选择器  2：客户被选器
     */
    SEARCH_TYPE_MANAGER(0),
    /**
     * Codes do not follow declaration order: code 4 is declared second, so ordinal() and code
     * differ for the later constants.
     */
    SEARCH_TYPE_MANAGER_BASE_APP(4),
    SEARCH_TYPE_EDIT(1),
    SEARCH_TYPE_SELECTOR(2),
    SEARCH_TYPE_MANAGER_SELECTOR(3);

    public int code;

    CustomerSearchTypeEnum(int code) {
        this.code=code;
    }

}
