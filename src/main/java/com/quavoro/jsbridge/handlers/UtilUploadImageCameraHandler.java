/*
 * Camera upload handler whose handler logs the request, parses it as JSON and reads a required
 * boolean "compression" field; a parse failure or missing field is caught and printed.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;

import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.utils.L;

import org.json.JSONObject;

/**
 * 相机
 */

public class UtilUploadImageCameraHandler extends BridgeHandler {

    public UtilUploadImageCameraHandler(Context context) {
        super(context);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        L.i(data);
        try {
            JSONObject object = new JSONObject(data);
            boolean compression = object.getBoolean("compression");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
