/*
 * Turns off the web view's refresh ability; the data is only logged, and no callback is made.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;

import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.utils.L;
import com.quavoro.jsbridge.widget.JsBridgeWebView;

public class UIRefreshDisableHandler extends BridgeHandler {

    JsBridgeWebView webView;

    public UIRefreshDisableHandler(Context context,JsBridgeWebView webView) {
        super(context);
        this.webView = webView;
    }

    /**
     * The call has no arguments to read, so it ignores data.
     */
    @Override
    public void handler(String data, CallBackFunction function) {
        L.i(data);
        webView.setRefreshEnable(false);
    }

}
