/*
 * Shows the page's JavaScript alert and confirm as AlertDialogs that cannot be cancelled, and
 * reports the pressed button back through JsResult. Each handler returns true to tell the WebView
 * the dialog is handled here, so the script waits until confirm or cancel is called.
 */
package com.quavoro.qyngcom.utils;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The page's alert() and confirm() as the app's own dialogs; the page waits for the button.
 */
public class MyWebChromeClient extends WebChromeClient {

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // Back or an outside tap cannot dismiss the dialog, so it closes only through a button
        // that settles the JsResult.
        new AlertDialog.Builder(view.getContext())
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                })
                .show();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        new AlertDialog.Builder(view.getContext())
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // cancel makes the page's confirm() return false, and confirm makes it
                        // return true.
                        result.cancel();
                    }
                })
                .show();
        return true;
    }
}
