/*
 * Configures the left navigation button from JavaScript and later reports back through a saved
 * callback. handler builds a MenuModle from four required keys, attaches itself to it and passes
 * it to BridgeBaseActivity.setLeftMenu. backData then wraps whatever value it gets as text and
 * answers through the callback kept from the most recent handler call.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;

import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.model.MenuModle;
import com.quavoro.jsbridge.ui.BridgeBaseActivity;
import com.quavoro.jsbridge.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置左侧的返回按钮
 */
public class NavSetLeftHandler extends BridgeHandler {
    public NavSetLeftHandler(Context context) {
        super(context);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        L.i(data);
        try {
            JSONObject object = new JSONObject(data);

            // show, control, showIcon and text are all required. A missing one throws
            // JSONException before the callback is saved or the menu changes, which leaves any
            // earlier callback in place.
            boolean isShow = object.getBoolean("show");
            boolean isControl = object.getBoolean("control");
            boolean isShowIcon = object.getBoolean("showIcon");
            String text = object.getString("text");

            MenuModle model = new MenuModle();
            model.setText(text);
            model.setControl(isControl);
            model.setShow(isShow);
            model.setShowIcon(isShowIcon);
            model.setBridgeHandler(this);
            // Overwritten on every successful call, so only the latest request receives backData
            // replies.
            this.function = function;
            ((BridgeBaseActivity) context).setLeftMenu(model);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    CallBackFunction function;

    @Override
    public void backData(Object backData) {
        super.backData(backData);

        JSONObject object = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            // String.valueOf turns any object into text, so a null value is sent as "null". For
            // "Back" the reply is {"result":{"text":"Back"},"errorCode":"0"}.
            json.put("text", String.valueOf(backData));
            object.put("result", json);
            object.put("errorCode", "0");

            // No reply can be sent before handler has stored a callback.
            if (function != null)
                function.onCallBack(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
