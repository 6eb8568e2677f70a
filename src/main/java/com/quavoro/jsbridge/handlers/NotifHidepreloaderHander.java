/*
 * Hides the progress dialog when JavaScript asks; the data is only logged, and the callback is
 * never called.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;

import com.quavoro.jsbridge.dialog.JsProgressDialog;
import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.utils.L;

public class NotifHidepreloaderHander extends BridgeHandler {
    public NotifHidepreloaderHander(Context context) {
        super(context);
    }

    /**
     * Calls the static disappear directly, so it needs no instance from this handler.
     */
    @Override
    public void handler(String data, CallBackFunction function) {
        L.i(data);
       JsProgressDialog.disappear();
    }
}
