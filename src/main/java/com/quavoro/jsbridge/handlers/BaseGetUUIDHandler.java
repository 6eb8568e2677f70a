/*
 * Replies to a JavaScript request with the device IMEI under the key uuid, in the same
 * result/errorCode envelope the other handlers use.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;

import com.blankj.utilcode.utils.PhoneUtils;
import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取当前设备唯一标示
 */
public class BaseGetUUIDHandler extends BridgeHandler {
    public BaseGetUUIDHandler(Context context) {
        super(context);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        L.i(data);
        JSONObject object = new JSONObject();
        try {
            // If getIMEI yields null, JSONObject.put removes the key, so the reply becomes
            // {"result":{}, "errorCode":"0"}.
            object.put("uuid", PhoneUtils.getIMEI(context));
            function.onCallBack("{\"result\":" + object.toString() + ", \"errorCode\":\"0\"}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
