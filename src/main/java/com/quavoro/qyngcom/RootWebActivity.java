package com.quavoro.qyngcom;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.quavoro.qyngcom.js.JSInterface;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;

/**
 * 网页基类：工具栏下一个开启 JavaScript 的 WebView，页面经 "jj" 接口发来的 JSON 交给 onJs。
 */
public class RootWebActivity extends ToolBarActivity {
    protected WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root_web);
        web = (WebView) findViewById(R.id.web);
        web.getSettings().setJavaScriptEnabled(true);
        web.addJavascriptInterface(new JSInterface() {
            @Override
            @JavascriptInterface
            public void JsCB(String json) {
                onJs(json);
            }
        }, JSInterface.JJ);
    }

    /**
     * 页面回调，子类按 JSON 中的 code 处理。
     */
    public void onJs(String json) {
    }
}
