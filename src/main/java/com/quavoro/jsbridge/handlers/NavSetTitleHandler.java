/*
 * Sets the hosting activity's title to the title field of a JavaScript request; no reply is sent.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;

import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.ui.BridgeBaseActivity;
import com.quavoro.jsbridge.utils.L;

import org.json.JSONObject;

public class NavSetTitleHandler extends BridgeHandler {
    public NavSetTitleHandler(Context context) {
        super(context);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        L.i(data);
        try {
            JSONObject object = new JSONObject(data);
            // A missing title, malformed JSON or a context that is not a BridgeBaseActivity all
            // land in the catch and leave the title unchanged.
            String title = object.getString("title");
            ((BridgeBaseActivity) context).setTitle(title);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
