/*
 * Replies to an NFC read request with an empty content string; the request data is only logged.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;

import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseNfcReadHandler extends BridgeHandler {
    public BaseNfcReadHandler(Context context) {
        super(context);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        L.i(data);
        try {
            JSONObject object = new JSONObject();
            object.put("content", "");
            // The reply text is {"result":{"content":""}, "errorCode":"0"}, built by concatenating
            // around the JSON object's own escaped output.
            function.onCallBack("{\"result\":" + object.toString() + ", \"errorCode\":\"0\"}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
