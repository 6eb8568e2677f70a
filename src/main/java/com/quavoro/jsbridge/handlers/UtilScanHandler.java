/*
 * Passes scan results produced elsewhere in the app back to the page. The constructor registers a
 * local-broadcast receiver straight away, and handler only remembers the page's callback. When a
 * broadcast carrying the scan request code arrives, its nested bundle's DATA string goes through
 * backData to that callback. onUnRegister stops the receiver.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.quavoro.jsbridge.core.BridgeReceiver;
import com.quavoro.jsbridge.core.RequestCodeConfig;
import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫一扫
 */

public class UtilScanHandler extends BridgeHandler {
    public UtilScanHandler(Context context) {
        super(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BridgeReceiver.Bridge_Action);
        // Registration is done once per instance at construction, not per request, so the receiver
        // listens from creation until onUnRegister.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * handler() assigns this. Scan results are passed on only while it is non-null.
     */
    public CallBackFunction backFunction;

    BridgeReceiver receiver = new BridgeReceiver() {
        @Override
        protected void getBridgeMsg(Intent bridgeIntent) {
            if (bridgeIntent == null) {
                return;
            }
            Bundle extras = bridgeIntent.getExtras();
            // A missing request code reads as 0; any code other than the scan code is ignored by
            // this receiver.
            int requestcode = extras.getInt(RequestCode, 0);
            // 6: scan result
            if (requestcode == RequestCodeConfig.REQUESTCODE_SCAN) {
                Bundle bundle = extras.getBundle(Bundle);
                String data = bundle.getString(DATA);
                UtilScanHandler.this.backData(data);
            }
        }
    };

    @Override
    public void onUnRegister() {
        super.onUnRegister();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        L.i(data);
        // Each call replaces the saved callback, so a later scan result goes only to the most
        // recent request.
        backFunction = function;
    }

    @Override
    protected void backData(Object data) {
        JSONObject jsonObject = new JSONObject();
        JSONObject result = new JSONObject();
        try {
            // Reply shape is {"result":{"text":<scan string>},"errorCode":"0"}; it is built even
            // when no callback is stored, then not sent.
            result.put("text", data);
            jsonObject.put("result", result);
            jsonObject.put("errorCode", "0");
            if (backFunction != null) {
                backFunction.onCallBack(jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
