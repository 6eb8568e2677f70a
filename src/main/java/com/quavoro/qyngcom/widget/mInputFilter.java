package com.quavoro.qyngcom.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * 自定义的金额输入限制框
 */
public class mInputFilter implements InputFilter {

    /**
     * Checked in filter: once the text already holds two digits after the dot, further input
     * after the dot is refused.
     */
    private static final int DECIMAL_DIGITS = 2;//小数的位数
    double maxValue = 999;//最大输入值

    public mInputFilter(double maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        //删除等特殊字符，直接返回
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        if (dest.toString().contains(".")&&source.toString().equals(".")){
            return "";
        }
        // A leading dot in an empty field is entered as "0.".
        if (source.toString().equals(".") && dest.toString().length() == 0) {
            return "0.";
        }
        if (dest.toString().contains(".")) {
            int index = dest.toString().indexOf(".");
            String decimalPart = dest.toString().substring(index);
            int decimalPartLength = decimalPart.length();

            // Only input placed after the dot is refused, so the integer part stays editable.
            if (decimalPartLength == 3 && dstart > index) {
                return "";
            }
        }
        String destText = dest.toString();
        String sourceText = source.toString();
        try {
            // The check reads the text that would result. Returning the replaced
            // span refuses it, and text that fails to parse is refused as well.
            if (Double.parseDouble(destText.substring(0, dstart) + sourceText + destText.substring(dend)) > maxValue) {
                return dest.subSequence(dstart, dend);
            }
        } catch (NumberFormatException nfe) {
            return "";
        }
        return null;
    }
}
