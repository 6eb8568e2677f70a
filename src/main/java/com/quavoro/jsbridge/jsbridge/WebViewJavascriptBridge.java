package com.quavoro.jsbridge.jsbridge;

/**
 * 发送JS消息
 *
 */
public interface WebViewJavascriptBridge {

    /**
     * 发送消息给JS
     *
     * @param data 消息内容
     */
    public void send(String data);

    /**
     * 发送消息给JS
     *
     * @param data         消息内容
     * @param responseCallback
     */
    public void send(String data, CallBackFunction responseCallback);
}
