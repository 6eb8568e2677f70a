package com.quavoro.qyngcom.utils;

import com.quavoro.qyngcom.widget.mInputFilter;

/**
 * 金额、数量输入框的限制：两位小数，不超过最大值。The rules are mInputFilter's; without a maximum
 * any amount up to Integer.MAX_VALUE may be entered.
 */
public class CashierInputFilter extends mInputFilter {

    public CashierInputFilter() {
        this(Integer.MAX_VALUE);
    }

    public CashierInputFilter(double maxValue) {
        super(maxValue);
    }
}
