/*
 * Shows a web page whose address and optional title come from the launching intent, in a MyWebView
 * whose loading indicator is switched on when a page starts and off when it finishes. A
 * WebViewClient drives that indicator and uses the page's own title when none was passed in. A
 * WebChromeClient turns JavaScript alerts and confirms into native dialogs. As the view's
 * WebViewLoadingListener, the activity hands links ending in ".apk" to an external VIEW intent and
 * swaps to an error view on load errors. The static me field points at the newest instance until
 * that instance is destroyed.
 */
package com.quavoro.qyngcom;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.interfaces.WebViewLoadingListener;
import com.quavoro.qyngcom.ui.MyWebView;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.uihelper.window.Alert;

import org.json.JSONObject;

public class WebViewActivity extends ToolBarActivity implements
        WebViewLoadingListener, View.OnClickListener {
    /**
     * Holds the most recently created instance until that instance is destroyed.
     */
    static WebViewActivity me;
    /**
     * Set in onCreate from getCurrentAtyName, so it is null before then.
     */
    String TAG = null;
    /**
     * Filled from the "URL" and "TITEL" extras; an empty titel means the page's own title is shown
     * instead.
     */
    private String url, titel;

    /**
     * Stays null until initView runs, so initView must come before anything that loads a page.
     */
    private MyWebView webView = null;
    // 出现错误的界面
    View errorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comom_webview);
        me = this;
        // initView must run before getIntentData, because openByUrl calls webView.loadUrl.
        initView();
        TAG = getCurrentAtyName(me);
        getIntentData();
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        webView = (MyWebView) this.findViewById(R.id.webview);
        errorView = findViewById(R.id.error_view);
        // Hidden at start; only LoadingError makes it visible.
        errorView.setVisibility(View.GONE);
        // Registers this activity to receive the WebViewLoadingListener callbacks implemented
        // below.
        webView.setWebViewLoadingListener(this);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Fires for every page start, including redirects, so the indicator comes back on
                // for each new load.
                setRefreshing(true);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setRefreshing(false);
                // The toolbar falls back to the document title only when the intent gave no title.
                if (TextUtils.isEmpty(titel)) {
                    setTitle(view.getTitle());
                }
            }


        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                // The dialog's button does nothing, and the JS result is confirmed at once, so the
                // script carries on without waiting for the user to close the dialog.
                Alert.MakeSureInfo(WebViewActivity.this, message, "提示",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url,
                                       String message, final JsResult result) {
                // The positive button confirms and the negative button cancels, so the script's
                // confirm() gets the user's choice; returning true tells WebView the dialog is
                // handled here.
                Alert.SelectInfo(WebViewActivity.this, message, "提示",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        },
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        });
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url,
                                      String message, String defaultValue,
                                      JsPromptResult result) {
                // Prompts get WebView's default behaviour.
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });

    }

    private void getIntentData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            url = intent.getExtras().getString("URL");
            titel = intent.getExtras().getString("TITEL");
            // When the title is empty, it is left for onPageFinished to fill in.
            if (MTextUtils.notEmpty(titel)) {
                setTitle(titel);
            }
            openByUrl(url);
        }
    }

    private void openByUrl(String url) {
        webView.loadUrl(url);
        // Turns the indicator on right away, before onPageStarted fires.
        setRefreshing(true);
    }

    @Override
    public void OverrideUrlLoading(String url) {
        if (url.endsWith(".apk")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void LoadingStarted() {

    }

    @Override
    public void LoadingError(int errorCode, String description,
                             String failingUrl) {
        // Clears the title and replaces the web view with the error view.
        setTitle("");
        webView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void LoadingFinished() {

    }

    @Override
    public void JavaScript(String type, MyWebView.Jsmodel model, JSONObject jsobj) {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back always closes the screen and never steps through the page history; the page is
            // first replaced with empty HTML.
            webView.loadData("", "text/html; charset=UTF-8", null);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lets the WebView pause and resume along with the activity.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onDestroy() {
        // Clears the static only when it still points here, so a newer instance that replaced it
        // is kept.
        if (me == this) {
            me = null;
        }
        super.onDestroy();
    }
}
