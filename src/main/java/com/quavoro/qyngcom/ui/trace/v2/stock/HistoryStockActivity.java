/*
 * Opens a web page of history records whose address is built from an API endpoint, the user's
 * token and the selected customer. The address is placed in the launching intent's "url" extra
 * before super.onCreate runs. After that, the web view's cache is cleared and each page title
 * becomes the screen title.
 */
package com.quavoro.qyngcom.ui.trace.v2.stock;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quavoro.jsbridge.utils.L;
import com.quavoro.qyngcom.CircleProcessActivity;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.bean.crm.CustomerModel;

import java.util.Map;

public class HistoryStockActivity extends CircleProcessActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Passing null adds only the token and customer parameters.
        intent.putExtra("url", getUrl(API.getPkList(), null));
        super.onCreate(savedInstanceState);
        webView.getWebView().clearCache(true);

        webView.getWebView().setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitle(title);
            }
        });
    }

    /**
     * The token is attached with "?" only when a user is logged in. The customer id and any extra
     * parameters follow with "&". For example, endpoint D, token T and customer C give
     * D?token=T&customerId=C.
     */
    private static String getUrl(String doamin, Map<String, String> param) {
        StringBuilder url = new StringBuilder();
        url.append(doamin);

        UserModel usermodel = MApplication.getUsermodel();
        if (usermodel != null) {
            url.append("?token=" + usermodel.getToken());
        }

        // 用户选中的圈组
        CustomerModel selected = MApplication.getCircleUser();
        if (selected != null) {
            url.append("&customerId=" + selected.getCustomerId());
        }

        if (param != null) {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                url.append("&" + entry.getKey() + "=" + entry.getValue());
            }
        }

        String s = url.toString();
        L.i(s);
        return s;
    }
}
