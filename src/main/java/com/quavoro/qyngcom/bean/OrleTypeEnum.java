/*
 * Organization types, each pairing a circle group type code with the drawable shown for it;
 * valueOf(int) maps a stored code back to its type.
 */
package com.quavoro.qyngcom.bean;

import com.quavoro.qyngcom.R;

/**
 * 组织类型，code 与 CircleCommonModel 的 CircleGroupTypeId 相同（0 部门，1 经销商，2 零售商，3 农场主）。
 */
public enum OrleTypeEnum {
    部门(CircleCommonModel.CIRCLE_GROUP_TYPE_DQ, R.drawable.qy),
    经销商(CircleCommonModel.CIRCLE_GROUP_TYPE_JXS, R.drawable.icon_dealer),
    零售商(CircleCommonModel.CIRCLE_GROUP_TYPE_LSS, R.drawable.icon_retailer),
    农场主(CircleCommonModel.CIRCLE_GROUP_TYPE_NCZ, R.drawable.icon_farmer);

    private int code;
    private int icon;

    OrleTypeEnum(int code, int icon) {
        this.code = code;
        this.icon = icon;
    }

    public int getCode() {
        return code;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * Scans values() in declaration order and returns the first type with a matching code, or null
     * for an unknown code, so callers must check for null; this overloads the built-in
     * valueOf(String).
     */
    public static OrleTypeEnum valueOf(int code) {
        for (OrleTypeEnum type : OrleTypeEnum.values()) {
            if (type.getCode() == code) {
                return type;
            }
        }
        return null;
    }
}
