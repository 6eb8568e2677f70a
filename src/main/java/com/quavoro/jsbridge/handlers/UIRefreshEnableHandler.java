/*
 * Turns on the web view's refresh and keeps the callback. Each later call to onRefresh answers
 * that callback and then stops the refreshing state.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;

import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.utils.L;
import com.quavoro.jsbridge.widget.JsBridgeWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class UIRefreshEnableHandler extends BridgeHandler {

    JsBridgeWebView webView;
    /**
     * Set by handler and read by onRefresh; a later handler call replaces it.
     */
    CallBackFunction function;
    public UIRefreshEnableHandler(Context context,JsBridgeWebView webView) {
        super(context);
        this.webView = webView;
    }



    @Override
    public void handler(String data, CallBackFunction function) {
        L.i(data);
        webView.setRefreshEnable(true);
        this.function = function;
    }

    /**
     * Sends {"result":{},"errorCode":"0"}. If handler has not yet run, the reply is skipped, but
     * setRefreshing(false) still runs after the null check, so the indicator is cleared either
     * way.
     */
    public void onRefresh(){
        JSONObject back = new JSONObject();
        JSONObject result = new JSONObject();
        try {
            back.put("result",result);
            back.put("errorCode","0");
            String data = back.toString();
            if(function != null){
                function.onCallBack(data);
            }
            webView.setRefreshing(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
