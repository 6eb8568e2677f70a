package com.quavoro.jsbridge.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavoro.jsbridge.utils.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The web view of the JS bridge.
 * <p>
 * A page calls native code with {@code WebViewJavascriptBridge.callHandler(name, data, callback)}
 * (the object is injected when a page has loaded). The call reaches native code as a navigation
 * to {@link #MESSAGE_URL} followed by the URL-encoded message
 * {@code {"handlerName":"biz.util.open","data":{..},"callbackId":"cb_1"}} (or an array of such
 * messages), which the web view client hands to {@link #handleMessageUrl(String)}. The handler
 * registered under the name (or the default handler for an unknown name) receives the data as a
 * string; what it hands to its CallBackFunction goes back to the page as
 * {@code javascript:WebViewJavascriptBridge._handleMessageFromNative('{"responseId":"cb_1","responseData":".."}');}.
 * A message without a callbackId gets no reply. Native code may also send data to the page
 * ({@link #send(String, CallBackFunction)}); the page answers with a message carrying the
 * responseId.
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {

    public static final String SCHEME = "yy://";
    public static final String MESSAGE_URL = SCHEME + "__QUEUE_MESSAGE__/";
    public static final String JS_HANDLE_MESSAGE_FROM_NATIVE = "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');";

    /**
     * The page side of the bridge, injected after each page load.
     */
    public static final String BRIDGE_JS = "javascript:(function(){if(window.WebViewJavascriptBridge){return;}"
            + "var cbs={},hs={},uid=0;"
            + "function post(m,cb){if(cb){var id='cb_'+(uid++)+'_'+new Date().getTime();cbs[id]=cb;m.callbackId=id;}"
            + "var f=document.createElement('iframe');f.style.display='none';"
            + "f.src='" + MESSAGE_URL + "'+encodeURIComponent(JSON.stringify(m));"
            + "document.documentElement.appendChild(f);setTimeout(function(){f.parentNode.removeChild(f);},0);}"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(n,d,cb){post({handlerName:n,data:d},cb);},"
            + "send:function(d,cb){post({data:d},cb);},"
            + "registerHandler:function(n,h){hs[n]=h;},"
            + "init:function(h){hs._default=h;},"
            + "_handleMessageFromNative:function(s){var m=JSON.parse(s);"
            + "if(m.responseId){var c=cbs[m.responseId];if(c){delete cbs[m.responseId];c(m.responseData);}return;}"
            + "var r=m.callbackId?function(d){post({responseId:m.callbackId,responseData:d});}:function(){};"
            + "var h=m.handlerName?hs[m.handlerName]:hs._default;if(h){h(m.data,r);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient());
    }

    /**
     * Answers the names no handler is registered for.
     */
    public void setDefaultHandler(BridgeHandler handler) {
        if (handler != null) {
            defaultHandler = handler;
        }
    }

    /**
     * A later registration under the same name replaces the earlier one.
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public BridgeHandler getHandler(String handlerName) {
        return messageHandlers.get(handlerName);
    }

    /**
     * The screen is gone: its handlers stop listening for results.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unRegisterHandlers();
    }

    /**
     * Lets every handler drop its receivers (BridgeHandler.onUnRegister).
     */
    public void unRegisterHandlers() {
        for (BridgeHandler handler : messageHandlers.values()) {
            handler.onUnRegister();
        }
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    @Override
    public void send(String data, CallBackFunction responseCallback) {
        JSONObject message = new JSONObject();
        try {
            message.put("data", data);
            if (responseCallback != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchMessage(message);
    }

    /**
     * Hands a message URL of a page ({@link #MESSAGE_URL} + encoded message) to the handlers.
     * Returns false for any other URL.
     */
    public boolean handleMessageUrl(String url) {
        if (url == null || !url.startsWith(SCHEME)) {
            return false;
        }
        if (!url.startsWith(MESSAGE_URL)) {
            // another bridge URL (e.g. the empty queue signal): nothing to do
            return true;
        }
        String encoded = url.substring(MESSAGE_URL.length());
        if (TextUtils.isEmpty(encoded)) {
            return true;
        }
        try {
            String json = URLDecoder.decode(encoded.replace("+", "%2B"), "UTF-8");
            Object parsed = json.trim().startsWith("[") ? new JSONArray(json) : new JSONObject(json);
            if (parsed instanceof JSONArray) {
                JSONArray messages = (JSONArray) parsed;
                for (int i = 0; i < messages.length(); i++) {
                    handleMessage(messages.getJSONObject(i));
                }
            } else {
                handleMessage((JSONObject) parsed);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            // a message that is no JSON is dropped
            L.i("bridge message unreadable: " + encoded);
        } catch (IllegalArgumentException e) {
            L.i("bridge message unreadable: " + encoded);
        }
        return true;
    }

    /**
     * One message of a page: a call of a handler, or the page's answer to a native send.
     */
    private void handleMessage(JSONObject message) {
        String responseId = message.optString("responseId");
        if (!TextUtils.isEmpty(responseId)) {
            CallBackFunction function = responseCallbacks.remove(responseId);
            if (function != null) {
                function.onCallBack(message.optString("responseData"));
            }
            return;
        }
        final String callbackId = message.optString("callbackId");
        CallBackFunction responseFunction = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (TextUtils.isEmpty(callbackId)) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dispatchMessage(response);
            }
        };
        String handlerName = message.optString("handlerName");
        BridgeHandler handler = TextUtils.isEmpty(handlerName) ? null : messageHandlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        Object data = message.opt("data");
        handler.handler(data == null || data == JSONObject.NULL ? "" : data.toString(), responseFunction);
    }

    /**
     * Evaluates the message in the page; from another thread it is posted to the main thread.
     */
    private void dispatchMessage(JSONObject message) {
        String messageJson = message.toString()
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
        final String javascript = String.format(JS_HANDLE_MESSAGE_FROM_NATIVE, messageJson);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl(javascript);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(javascript);
                }
            });
        }
    }

    /**
     * Takes the bridge's message URLs out of navigation and injects the page side of the bridge.
     */
    public class BridgeWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (handleMessageUrl(url)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.loadUrl(BRIDGE_JS);
        }
    }
}
