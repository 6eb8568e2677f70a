/*
 * Bridge handler that parses the page's JSON payload, takes its "colors" array and hands it to the
 * JsBridgeWebView given at construction. Any parse error is caught and printed.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;

import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.utils.L;
import com.quavoro.jsbridge.widget.JsBridgeWebView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 底色
 */

public class UISetColorsHandler extends BridgeHandler {

    JsBridgeWebView webView;
    CallBackFunction backFunction;

    public UISetColorsHandler(Context context, JsBridgeWebView jsBridgeWebView) {
        super(context);
        this.webView = jsBridgeWebView;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        L.i(data);
        backFunction = function;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // getJSONArray throws if "colors" is absent or not an array, so the catch below
            // swallows it and setColor is skipped.
            JSONArray jsonArray = jsonObject.getJSONArray("colors");
            webView.setColor(jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
