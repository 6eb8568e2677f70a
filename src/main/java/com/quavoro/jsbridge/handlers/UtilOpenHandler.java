/*
 * Bridge handler for opening a new screen: handler only logs the request, and parseToAct is an
 * empty protected hook taking an action name and its JSON.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;

import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.utils.L;

import org.json.JSONObject;

/**
 * 打开新界面
 */

public class UtilOpenHandler extends BridgeHandler {
    public UtilOpenHandler(Context context) {
        super(context);
    }

    @Override
    public void handler(String data, final CallBackFunction function) {
        L.i(data);
    }

    protected void parseToAct(String action, JSONObject jsonObject) {

    }
}
