/*
 * Stops the web view's refreshing state on request; the data is only logged, and no callback is
 * made.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;

import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.utils.L;
import com.quavoro.jsbridge.widget.JsBridgeWebView;

public class UIRefreshStopHandler extends BridgeHandler  {

    JsBridgeWebView webView;

    public UIRefreshStopHandler(Context context,JsBridgeWebView webView) {
        super(context);
        this.webView = webView;
    }

    /**
     * The same setRefreshing(false) call also ends each onRefresh in the enable handler.
     */
    @Override
    public void handler(String data, CallBackFunction function) {
        L.i(data);
        webView.setRefreshing(false);
    }

}
