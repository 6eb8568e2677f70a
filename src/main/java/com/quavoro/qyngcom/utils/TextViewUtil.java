package com.quavoro.qyngcom.utils;

import android.widget.TextView;

/**
 * 文本框取值
 */
public class TextViewUtil {

    /**
     * The view's text without surrounding blanks; "" for an empty view.
     */
    public static String getText(TextView textView) {
        return textView.getText().toString().trim();
    }
}
