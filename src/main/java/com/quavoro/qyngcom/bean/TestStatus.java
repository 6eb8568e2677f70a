/*
 * Gives each paper status a colour resource id, and getBgColor returns that id rather than a
 * resolved colour.
 */
package com.quavoro.qyngcom.bean;

import com.quavoro.qyngcom.R;

/**
 * 试卷状态，名称与服务器返回的 Status 文字一致，按钮按状态着色。
 */
public enum TestStatus {
    未开始(R.color.mark_gray),
    进行中(R.color.experiment),
    已结束(R.color.orange);

    private final int bgColor;

    TestStatus(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getBgColor() {
        return bgColor;
    }
}
