/*
 * Sets up a web view with JavaScript and DOM storage on, registers a JsReceiver under JS_OBJECT,
 * and installs a wrapping WebViewClient. Any client set later is wrapped the same way: each
 * callback goes first to that client and then to webViewLoadingListener. Native code calls page
 * functions through callJs with a Jsmodel. The page answers through result, which is moved to the
 * UI thread, parsed as JSON and handed to the listener. The listener field is read when each event
 * happens, so it can be set before or after a page loads.
 */
package com.quavoro.qyngcom.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavoro.qyngcom.interfaces.WebViewLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A web view that reports its page loads to a WebViewLoadingListener (a link tapped, load
 * started, finished, failed) and hands results that a page sends back through its JavaScript
 * object "MyWebView" ({@code MyWebView.result(functionName, json)}) to the listener's JavaScript.
 */
public class MyWebView extends WebView {

    public static final String JS_OBJECT = "MyWebView";

    private WebViewLoadingListener webViewLoadingListener;

    public MyWebView(Context context) {
        super(context);
        init();
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Installs the wrapper with no screen client, so listener events arrive even if
        // setWebViewClient is never called again.
        setWebViewClient(null);
        // The page sees only the JsReceiver methods marked @JavascriptInterface, under the name
        // JS_OBJECT.
        addJavascriptInterface(new JsReceiver(), JS_OBJECT);
    }

    /**
     * The screen's client gets every call; load starts, ends and errors are reported to the
     * listener as well. Without a client of the screen, tapped links go to the listener.
     */
    @Override
    public void setWebViewClient(final WebViewClient client) {
        // Each call installs a new wrapper in place of the previous one, so only the client given
        // last is called.
        super.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (client != null) {
                    return client.shouldOverrideUrlLoading(view, url);
                }
                if (webViewLoadingListener != null) {
                    webViewLoadingListener.OverrideUrlLoading(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // In every callback the screen client runs before the listener.
                if (client != null) {
                    client.onPageStarted(view, url, favicon);
                }
                if (webViewLoadingListener != null) {
                    webViewLoadingListener.LoadingStarted();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (client != null) {
                    client.onPageFinished(view, url);
                }
                if (webViewLoadingListener != null) {
                    webViewLoadingListener.LoadingFinished();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (client != null) {
                    client.onReceivedError(view, errorCode, description, failingUrl);
                }
                if (webViewLoadingListener != null) {
                    webViewLoadingListener.LoadingError(errorCode, description, failingUrl);
                }
            }
        });
    }

    public void setWebViewLoadingListener(WebViewLoadingListener webViewLoadingListener) {
        this.webViewLoadingListener = webViewLoadingListener;
    }

    /**
     * Calls a function of the page with its parameters as JSON.
     */
    public void callJs(Jsmodel jsmodel) {
        // Null params become an empty argument list. Function "show" with params {"a":1} runs
        // javascript:show({"a":1}); with no params it runs javascript:show().
        String params = jsmodel.getParams() == null ? "" : jsmodel.getParams().toString();
        // A javascript: URL passed to loadUrl runs the expression in the page that is loaded now.
        loadUrl("javascript:" + jsmodel.getFunctionName() + "(" + params + ")");
    }

    /**
     * A call between native code and the page: the function's name and its parameters.
     */
    public static class Jsmodel {
        private String functionName;
        private JSONObject params;

        public Jsmodel() {
        }

        public Jsmodel(String functionName, JSONObject params) {
            this.functionName = functionName;
            this.params = params;
        }

        public String getFunctionName() {
            return functionName;
        }

        public void setFunctionName(String functionName) {
            this.functionName = functionName;
        }

        public JSONObject getParams() {
            return params;
        }

        public void setParams(JSONObject params) {
            this.params = params;
        }
    }

    /**
     * An inner class, so it can reach post and the listener of its web view.
     */
    private class JsReceiver {
        @JavascriptInterface
        public void result(final String functionName, final String json) {
            // JavaScript interface methods are called on a background thread of the web view, so
            // the work is posted to the UI thread before the listener is touched.
            post(new Runnable() {
                @Override
                public void run() {
                    // The listener is checked when the posted task runs, not when the page makes
                    // the call.
                    if (webViewLoadingListener == null) {
                        return;
                    }
                    JSONObject results;
                    try {
                        // A null json parses as an empty object, and malformed text also falls
                        // back to an empty object, so the listener always gets a non-null
                        // JSONObject.
                        results = new JSONObject(json == null ? "{}" : json);
                    } catch (JSONException e) {
                        results = new JSONObject();
                    }
                    // The same results object goes inside the Jsmodel and as the third argument.
                    webViewLoadingListener.JavaScript(functionName, new Jsmodel(functionName, results), results);
                }
            });
        }
    }
}
