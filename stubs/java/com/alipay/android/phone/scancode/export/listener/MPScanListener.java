package com.alipay.android.phone.scancode.export.listener;

import com.alipay.android.phone.scancode.export.adapter.MPScanError;
import com.alipay.android.phone.scancode.export.adapter.MPScanResult;

/**
 * Stand-in for the Alipay scan SDK's scan listener, written from the app's calls: camera
 * configuration, scan start, a decoded code, an error.
 */
public interface MPScanListener {

    void onConfiguration();

    void onStart();

    void onSuccess(MPScanResult result);

    void onError(MPScanError error);
}
