/*
 * Maps three integer codes to sets of display strings. Each constant holds a type prefix ending in
 * "-" and four labels ending in ":". Two of the labels are for per-item quantities and two are for
 * their totals. Callers resolve a constant from its code with valueOf(int), then read the strings
 * through the getters.
 */
package com.quavoro.qyngcom.bean;

public enum OrdertTypeTitelEnum {
    发货单(1, "发货-", "应发数量:", "实发数量:", "应发数量合计:", "实发数量合计:"),
    退货单(2, "退货-", "应退数量:", "实退数量:", "应退数量合计:", "实退数量合计:"),
    调货单(3, "调货-", "应调数量:", "实调数量:", "应调数量合计:", "实调数量合计:");


    int code;
    String type;
    String OrderQuantityTitle;
    String RealQuantityTitle;
    String TotalOrderQuantityTitle;
    String TotalRealQuantityTitle;

    OrdertTypeTitelEnum(int code, String type, String orderQuantityTitle, String realQuantityTitle, String totalOrderQuantityTitle, String totalRealQuantityTitle) {
        this.code = code;
        this.type = type;
        OrderQuantityTitle = orderQuantityTitle;
        RealQuantityTitle = realQuantityTitle;
        TotalOrderQuantityTitle = totalOrderQuantityTitle;
        TotalRealQuantityTitle = totalRealQuantityTitle;
    }

    /**
     * Scans the constants in declaration order and returns the first one whose code matches. Codes
     * run 1 to 3, so valueOf(2) yields 退货单, while valueOf(0) or valueOf(4) yields null. This
     * overloads the built-in valueOf(String), which looks up a constant by name instead.
     */
    public static OrdertTypeTitelEnum valueOf(int code) {
        for (OrdertTypeTitelEnum otte : OrdertTypeTitelEnum.values()) {
            if (otte.getCode() == code) {
                return otte;
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }

    /**
     * Each constant is one shared instance, so this setter and the others change the value every
     * caller sees. Changing a code also changes what valueOf(int) finds.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrderQuantityTitle() {
        return OrderQuantityTitle;
    }

    public void setOrderQuantityTitle(String orderQuantityTitle) {
        OrderQuantityTitle = orderQuantityTitle;
    }

    public String getRealQuantityTitle() {
        return RealQuantityTitle;
    }

    public void setRealQuantityTitle(String realQuantityTitle) {
        RealQuantityTitle = realQuantityTitle;
    }

    public String getTotalOrderQuantityTitle() {
        return TotalOrderQuantityTitle;
    }

    public void setTotalOrderQuantityTitle(String totalOrderQuantityTitle) {
        TotalOrderQuantityTitle = totalOrderQuantityTitle;
    }

    public String getTotalRealQuantityTitle() {
        return TotalRealQuantityTitle;
    }

    public void setTotalRealQuantityTitle(String totalRealQuantityTitle) {
        TotalRealQuantityTitle = totalRealQuantityTitle;
    }
}
