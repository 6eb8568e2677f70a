/*
 * Names the field-type numbers that verify items tag their extracted barcode segments with; code
 * and getCode give the same number.
 */
package com.quavoro.qyngcom.utils.BarCheck;

/**
 * 1许可证类型,2许可证后6位,3生产类型,4主产品码,5包装类型,6箱顺序码,7箱结束码,8副产品码，9批号年,10批号月,11批号日
 */
public enum FieldTypeEnum {
    许可证类型(1), 许可证后6位(2), 生产类型(3), 主产品码(4), 包装类型(5), 箱顺序码(6), 箱结束码(7), 副产品码(8),批号年(9),批号月(10),批号日(11);
    public int code;

    FieldTypeEnum(int i) {
        code = i;
    }

    public int getCode() {
        return code;
    }
}
