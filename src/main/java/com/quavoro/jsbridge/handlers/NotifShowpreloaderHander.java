/*
 * Shows the progress dialog with the given text and an icon flag; the callback is never invoked.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;

import com.quavoro.jsbridge.dialog.JsProgressDialog;
import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifShowpreloaderHander extends BridgeHandler {
    public NotifShowpreloaderHander(Context context) {
        super(context);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        L.i(data);
        try {
            JSONObject json = new JSONObject(data);
            String text = json.getString("text");
            // Both keys are required. org.json's getBoolean also accepts the strings "true" and
            // "false", but any other value throws. The exception is caught, and then nothing is
            // shown.
            boolean showIcon = json.getBoolean("showIcon");
           // The instance comes from getInstance with this handler's context, and show receives
           // both parsed values.
           JsProgressDialog.getInstance(context).show(text,showIcon);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
