/*
 * Closes the page for JavaScript by finishing the hosting activity; the request data is only
 * logged.
 */
package com.quavoro.jsbridge.handlers;

import android.app.Activity;
import android.content.Context;

import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.utils.L;

public class NavCloseHandler extends BridgeHandler {
    public NavCloseHandler(Context context) {
        super(context);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        // The context must be an Activity, or the cast throws ClassCastException; no reply is sent
        // before finishing.
        L.i(data);
        ((Activity) context).finish();
    }
}
