package com.alipay.android.phone.scancode.export.listener;

/**
 * Stand-in for the Alipay scan SDK's preview brightness listener, written from the app's calls.
 */
public interface MPImageGrayListener {

    void onGetImageGray(int gray);
}
