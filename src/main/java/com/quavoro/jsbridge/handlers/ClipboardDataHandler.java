/*
 * Copies the text field of a JavaScript request to the system clipboard. Empty text leaves the
 * clipboard unchanged, and no reply is sent.
 */
package com.quavoro.jsbridge.handlers;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.utils.L;

import org.json.JSONObject;

/**
 * 剪切板剪切数据
 */
public class ClipboardDataHandler extends BridgeHandler {
    public CallBackFunction backFunction;

    public ClipboardDataHandler(Context context) {
        super(context);
    }

    @Override
    public void handler(String data, CallBackFunction function) {

        L.i(data);
        try {
            JSONObject object = new JSONObject(data);

            String content = object.getString("text");
            if (!TextUtils.isEmpty(content)) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(content); //将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
            }

        } catch (Exception e) {
            // Catching Exception covers malformed JSON, a missing text key and failures from the
            // clipboard service, so none of them reach the bridge.
            e.printStackTrace();
        }
    }

    /**
     * An empty override, so any data passed back to this handler is ignored.
     */
    @Override
    protected void backData(Object backData) {
    }
}
