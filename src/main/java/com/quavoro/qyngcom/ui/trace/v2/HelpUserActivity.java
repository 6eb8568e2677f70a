/*
 * Shows a help page in a WebView, chosen by the STR_TYPE extra, where STR_KL or STR_NG selects one
 * of two fixed handbook pages. initData shows a loading indicator and sets a client that copies
 * the page title and clears the indicator when loading finishes. Loading uses the network or only
 * the cache, depending on connectivity. Back steps through web history first, and finishing always
 * returns RESULT_OK.
 */
package com.quavoro.qyngcom.ui.trace.v2;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavoro.kit.utils.util.MSysUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;

public class HelpUserActivity extends ToolBarActivity {
    public static String STR_TYPE="STR_TYPE";
    public static String STR_KL="STR_KL";
    public static String STR_NG="STR_NG";

    WebView web_help;

    String web_kl="http://docs.example/handbook3.7/indexKl.html";

    String web_ng="http://docs.example/handbook3.7/indexNg.html";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_user);
        web_help=(WebView)findViewById(R.id.web_help);
        initData();
    }

    private void initData(){
        // When online, the cache is cleared so the page is fetched fresh. Offline, the cache is
        // kept for the cache-only mode set below.
        if (MSysUtils.isNetworkConnected(this)) {
            web_help.clearCache(true);
        }

        String type=getIntent().getStringExtra(STR_TYPE);
        // The extra's value is compared to the key constants themselves, and any other value loads
        // no page.
        if (type.equals(STR_KL)){
            web_help.loadUrl(web_kl);
        }else if (type.equals(STR_NG)){
            web_help.loadUrl(web_ng);
        }
        web_help.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setTitle(web_help.getTitle());
                setRefreshing(false);
            }
        });

        setRefreshing(true);

        WebSettings webSettings=web_help.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        webSettings.setAppCacheEnabled(true);
        // Offline, LOAD_CACHE_ONLY shows the copy cached on an earlier visit instead of going to
        // the network.
        if (MSysUtils.isNetworkConnected(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }else{
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
    }


    @Override
    public void finish() {
        // Every exit reports RESULT_OK to the caller with an empty intent.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's history and leaves the activity only when there is none
        // left.
        if (web_help.canGoBack()){
            web_help.goBack();
        }else{
            super.onBackPressed();
        }
    }
}
