/*
 * Callback carrying a string reply from native code back to JS.
 */
package com.quavoro.jsbridge.jsbridge;

/**
 * 当js调用native之后,希望native能够反馈给js一些信息
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
