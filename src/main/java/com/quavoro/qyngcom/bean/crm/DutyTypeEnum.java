/*
 * Fixed customer categories, each carrying an int code from 1 to 5 in declaration order.
 */
package com.quavoro.qyngcom.bean.crm;

/**
 * <pre>
 *     desc   : 客户类型
 * </pre>
 */
public enum  DutyTypeEnum {
    我负责的(1),
    我下属的(2),
    共享给我的(3),
    管理员可见的(4),
    其他(5);

    public int code = 0;
    DutyTypeEnum(int code) {
        this.code = code;
    }
}
