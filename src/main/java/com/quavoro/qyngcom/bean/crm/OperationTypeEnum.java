package com.quavoro.qyngcom.bean.crm;

/**
 * <pre>
 *     desc   : 操作类型
 * </pre>
 */
public enum OperationTypeEnum {
    OPERATION_TYPE_NORMAL(1),        // 正常操作，不需修改
    OPERATION_TYPE_CHECKING(2),      // 修改信息，审核中
    OPERATION_TYPE_NO(3),            // 用于展示列表上，该客户还没有操作过
    OPERATION_TYPE_CAN_BY_CHECK(4),  // 跟进操作
    ;

    /**
     * Codes start at 1 and are set by hand, so reordering the constants does not change them.
     */
    public int code = 0;

    OperationTypeEnum(int code) {
        this.code = code;
    }
}
