/*
 * Handles a location request from JavaScript by logging the request data; no coordinates or reply
 * are produced here.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;

import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.utils.L;

/**
 * 获取经纬度位置信息
 */
public class GeoLoactionHandler extends BridgeHandler {
    public GeoLoactionHandler(Context context) {
        super(context);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        L.i(data);
    }
}
