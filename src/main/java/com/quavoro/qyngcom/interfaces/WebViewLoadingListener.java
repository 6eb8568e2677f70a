/*
 * Callback contract for a web view. It reports URL clicks and load start, finish and error, the
 * error with its code, description and failing URL. JavaScript results arrive as a function name,
 * a MyWebView.Jsmodel and a JSONObject.
 */
package com.quavoro.qyngcom.interfaces;

import com.quavoro.qyngcom.ui.MyWebView;

import org.json.JSONObject;

public interface WebViewLoadingListener {

    /**
     * Webview点击url回调函数
     */
    void OverrideUrlLoading(String url);

    /**
     * Webview开始加载url回调函数
     */
    void LoadingStarted();

    /**
     * Webview完成加载url回调函数
     */
    void LoadingFinished();

    /**
     * Webview出错加载url回调函数
     */
    void LoadingError(int errorCode, String description,String failingUrl);

    /**
     * 设置JS接收返回结果时候调用的方法
     */
    void JavaScript(String functionName, MyWebView.Jsmodel jsmodel, JSONObject results);



}
