/*
 * Receives the single final outcome of a manager run.
 */
package com.quavoro.qyngcom.utils.BarCheck;

import com.quavoro.qyngcom.utils.barcode.BarCodeCheckResult;

public interface OnVerifyRuleListner {
    void onResult(BarCodeCheckResult barCodeCheckResult);
}
