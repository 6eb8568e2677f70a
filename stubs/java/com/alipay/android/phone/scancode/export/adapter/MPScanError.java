package com.alipay.android.phone.scancode.export.adapter;

/**
 * Stand-in for the Alipay scan SDK's scan error, written from the app's calls (the app only
 * receives it; the camera stand-in never fails).
 */
public class MPScanError {

    private MPScanError() {
    }
}
