/*
 * Bridge handler for image preview whose handler only logs the incoming request data, without
 * parsing it or calling the callback.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;

import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.utils.L;

/**
 * 预览图片
 */

public class UtilPreviewImageHandler extends BridgeHandler {

    public UtilPreviewImageHandler(Context context) {
        super(context);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        L.i(data);
    }

}
