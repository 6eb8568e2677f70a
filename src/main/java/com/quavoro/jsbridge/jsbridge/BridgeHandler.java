/*
 * Base class for native handlers that JS calls: subclasses implement handler and answer through
 * the given CallBackFunction, and the other hooks do nothing unless overridden.
 */
package com.quavoro.jsbridge.jsbridge;

import android.content.Context;

/**
 * 定义了一个js调启原生的接口
 */
public abstract class BridgeHandler {

    public Context context;

    public BridgeHandler() {
    }

    public BridgeHandler(Context mcontext) {
        context = mcontext;
    }

    /**
     * 数据接收者
     */
    protected void registerReceiver() {

    }

    public abstract void handler(String data, CallBackFunction function);

    /**
     * 向后发送消息
     *
     * @param data
     */
    protected void backData(Object data) {

    }

    /***
     * 界面销毁时 主动在此方法中取消订阅
     */
    public void onUnRegister(){

    }
}
