package com.alipay.android.phone.scancode.export.adapter;

/**
 * Stand-in for the Alipay scan SDK's code kinds, written from the app's calls.
 */
public enum MPRecognizeType {
    QR_CODE
}
