/*
 * Asks the web view to show its native input with a placeholder and initial text, and sends each
 * submitted text back to the stored callback. handler saves the callback and installs a send
 * listener, and that listener goes through backData to reply.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;

import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.utils.L;
import com.quavoro.jsbridge.widget.JsBridgeWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class UIInputHandler extends BridgeHandler {

    /**
     * The view that shows the input and reports sends; it is supplied at construction.
     */
    JsBridgeWebView webView;

    public UIInputHandler(Context context,JsBridgeWebView webView) {
        super(context);
        this.webView = webView;
    }
    /**
     * Saved before parsing, so it is replaced even if the JSON turns out to be invalid.
     */
    CallBackFunction backFunction;
    @Override
    public void handler(String data, CallBackFunction function) {
        L.i(data);
        backFunction = function;
        try {
            JSONObject json = new JSONObject(data);
            String placeholder = json.getString("placeholder");
            String text = json.getString("text");
            webView.setShowInput(placeholder,text);
            // A new listener is installed on each call, and each send goes through backData to the
            // latest stored callback.
            webView.setOnSendInputLisenter(new JsBridgeWebView.OnSendInputLisenter() {
                @Override
                public void onSend(String text) {
                    backData(text);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies with {"result":{"text":data},"errorCode":"0"}. The null check skips the reply if no
     * handler call has stored a callback yet.
     */
    @Override
    protected void backData(Object data) {
        try {
            JSONObject back = new JSONObject();
            JSONObject result = new JSONObject();
            result.put("text",data);
            back.put("result",result);
            back.put("errorCode","0");
            if(backFunction != null){
                backFunction.onCallBack(back.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
