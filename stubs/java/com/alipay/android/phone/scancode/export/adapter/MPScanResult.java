package com.alipay.android.phone.scancode.export.adapter;

/**
 * Stand-in for the Alipay scan SDK's scan result, written from the app's calls: the decoded text.
 */
public class MPScanResult {

    private final String text;

    MPScanResult(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
