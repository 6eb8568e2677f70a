/*
 * Opens the activation main page in the circle-process web screen, then sets the screen title and
 * clears the web view's cache, including files on disk.
 */
package com.quavoro.qyngcom.ui.activation;

import android.os.Bundle;

import com.quavoro.qyngcom.CircleProcessActivity;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.http.HttpManagerS;

public class ActivationManagerActivity extends CircleProcessActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The URL extra is written before super.onCreate so it is already on the intent when the
        // parent's onCreate runs.
        getIntent().putExtra("url", HttpManagerS.getUrl(API.Activation.ActivationMain(), null));
        super.onCreate(savedInstanceState);
        setTitle("库存激活");

        webView.getWebView().clearCache(true);

    }
}
