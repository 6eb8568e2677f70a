/*
 * Starts the QR scanner screen for a bridge scan request, launched for a result under
 * RequestCodeConfig.REQUESTCODE_SCAN, and keeps the caller's callback on the handler.
 */
package com.quavoro.qyngcom.jsbridge.bridgehandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quavoro.jsbridge.core.RequestCodeConfig;
import com.quavoro.jsbridge.handlers.UtilScanHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.qyngcom.jsbridge.BridgeQRAcitivty;

import org.json.JSONObject;

public class mUtilScanHandler extends UtilScanHandler {

    public mUtilScanHandler(Context context) {
        super(context);
    }

    @Override
    public void handler(String data, CallBackFunction backFunction) {
        super.handler(data,backFunction);
        try {
            JSONObject o = new JSONObject(data);
            // fails on a missing "type" so that no scan is started
            o.getString("type");
            // Stored before the launch and replaced by each new request, so only the latest
            // caller's callback is held. If the Activity cast below fails, the callback is still
            // stored but no scan starts.
            this.backFunction = backFunction;
            Intent intent = new Intent(context,BridgeQRAcitivty.class);
            ((Activity)context).startActivityForResult(intent,RequestCodeConfig.REQUESTCODE_SCAN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
