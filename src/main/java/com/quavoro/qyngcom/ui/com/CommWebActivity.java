/*
 * Shows a page in a WebView with JavaScript enabled and ties the toolbar's refreshing indicator to
 * page loading. Once a page finishes, the screen title is replaced with the page title. Back
 * navigates the WebView history before closing the screen.
 */
package com.quavoro.qyngcom.ui.com;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavoro.qyngcom.R;

/**
 * 通用网页：打开 intent_key_url 给出的地址，标题取网页标题。
 */
public class CommWebActivity extends ToolBarActivity {
    public static final String INTENT_KEY_URL = "intent_key_url";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_web);
        webView = (WebView) findViewById(R.id.web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The indicator turns on at every page start and off at every finish, including
                // pages reached through links.
                setRefreshing(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setRefreshing(false);
                // An empty page title keeps the current screen title.
                if (!TextUtils.isEmpty(view.getTitle())) {
                    setTitle(view.getTitle());
                }
            }
        });
        String url = getIntent().getStringExtra(INTENT_KEY_URL);
        // With no url, nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first; only when there is no history does the
        // screen close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
