/*
 * Maps each order status code to a label constant and a color resource used to tag it.
 * valueOf(int) turns a numeric code back into its constant by scanning values(), and it returns
 * null for a code it does not list, such as 12.
 */
package com.quavoro.qyngcom.bean;

import com.quavoro.qyngcom.R;

public enum MarkTypeEnum {
    订单取消(-1, R.color.mark_gray), 未提交(0, R.color.mark_black), 审批中(1, R.color.mark_red),
    审批通过(2, R.color.mark_blue), 审批拒绝(3, R.color.mark_red),
    等待复核(4, R.color.mark_blue),
    复核拒绝(5, R.color.mark_red), 已下单(6, R.color.mark_blue), 已出库(7, R.color.mark_red),
    /**
     * 全部 uses the one-argument constructor, so its color stays 0 rather than a resource id.
     */
    已签收(8, R.color.mark_gray), 全部(9), 未扫描(10, R.color.mark_red), 未上传(11, R.color.mark_blue);

    private int code;
    private int color_2;

    MarkTypeEnum(int code) {
        this.code = code;
    }

    MarkTypeEnum(int code, int color_2) {
        this.code = code;
        this.color_2 = color_2;
    }

    public int getCode() {
        return code;
    }

    /**
     * The setters change the shared enum constant itself, so a new code or color is seen by every
     * user of that constant for the rest of the process.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public int getColor() {
        return color_2;
    }

    public void setColor(int color_2) {
        this.color_2 = color_2;
    }

    public static MarkTypeEnum valueOf(int code) {
        for (MarkTypeEnum mte : MarkTypeEnum.values()) {
            if (mte.getCode() == code) {
                return mte;
            }
        }
        return null;
    }
}
