/*
 * Defines the callback through which a single check task hands its result back.
 */
package com.quavoro.qyngcom.utils.BarCheck;

import com.quavoro.qyngcom.utils.barcode.BarCodeCheckResult;

public interface BarCallBack {
    void onResult(BarCodeCheckResult barCodeCheckResult);
}
