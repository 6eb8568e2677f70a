/*
 * Configures the right-hand navigation button from JavaScript and can later answer the page
 * through a saved callback. handler stores the callback and builds one MenuModle from show plus
 * the optional control and text. It hands a one-item list, together with this handler, to
 * BridgeBaseActivity.setMenu. ShareBackData then sends an empty-text result through that callback.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;

import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.model.MenuModle;
import com.quavoro.jsbridge.ui.BridgeBaseActivity;
import com.quavoro.jsbridge.utils.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置右侧的按钮
 */
public class NavSetRightHandler extends BridgeHandler {
    /**
     * Callback from the latest handler call, used by ShareBackData.
     */
    CallBackFunction callBackFunction;

    public NavSetRightHandler(Context context) {
        super(context);
    }

    @Override
    public void handler(String data, CallBackFunction callBackFunction) {
        L.i(data);
        try {
            // Saved before parsing, so even a request that fails to parse replaces the earlier
            // callback.
            this.callBackFunction = callBackFunction;
            JSONObject object = new JSONObject(data);

            boolean isShow = object.getBoolean("show");
            // control defaults to false and text to an empty string when absent; only show is
            // required.
            boolean isControl = object.optBoolean("control", false);
            String text = object.optString("text", "");

            MenuModle model = new MenuModle();
            model.setShow(isShow);
            model.setControl(isControl);
            model.setText(text);
            model.setBridgeHandler(this);
            List<MenuModle> list = new ArrayList<>();
            list.add(model);

            ((BridgeBaseActivity) context).setMenu(list, this);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends {"result":{"text":""},"errorCode":"0"} through the stored callback. Before any handler
     * call it sends nothing.
     */
    public void ShareBackData() {
        JSONObject object = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            json.put("text", "");
            object.put("result", json);
            object.put("errorCode", "0");

            if (callBackFunction != null)
                callBackFunction.onCallBack(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
