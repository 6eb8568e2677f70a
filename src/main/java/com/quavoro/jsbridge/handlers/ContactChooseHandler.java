/*
 * Handles a JavaScript request to choose one person. The handler only logs the request, and its
 * backData override ignores whatever it receives.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;

import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.utils.L;

/**
 * 选择人员
 */
public class ContactChooseHandler extends BridgeHandler {
    public CallBackFunction function;

    public ContactChooseHandler(Context context) {
        super(context);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        L.i(data);


    }

    @Override
    protected void backData(Object backData) {

    }
}
