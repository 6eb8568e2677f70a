/*
 * Turns the help menu on or off from JavaScript. It passes a MenuModle with the fixed label 帮助 and
 * the showIcon flag to the hosting BridgeBaseActivity.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;

import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.model.MenuModle;
import com.quavoro.jsbridge.ui.BridgeBaseActivity;
import com.quavoro.jsbridge.utils.L;

import org.json.JSONObject;

/**
 * 系统默认没法设置图标，只有文字描述
 */
public class NavSetIconHandler extends BridgeHandler {
    public NavSetIconHandler(Context context) {
        super(context);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        L.i(data);
        try {
            JSONObject object = new JSONObject(data);
            boolean isShow = object.getBoolean("showIcon");
            // iconIndex must be present as a number; otherwise the exception skips the menu
            // update.
            int index = object.getInt("iconIndex");
            MenuModle modle = new MenuModle();
            modle.setText("帮助");
            modle.setShow(isShow);
            ((BridgeBaseActivity) context).setHelpMenu(modle);

        } catch (Exception e) {
            // Catching Exception also covers a context that is not a BridgeBaseActivity.
            e.printStackTrace();
        }

    }
}
