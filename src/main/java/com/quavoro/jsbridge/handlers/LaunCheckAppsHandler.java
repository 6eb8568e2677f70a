/*
 * Reads the apps array of a JavaScript request about installed apps; this handler sends no reply.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;

import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.utils.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取指定app安装信息
 */
public class LaunCheckAppsHandler extends BridgeHandler {
    public LaunCheckAppsHandler(Context context) {
        super(context);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        L.i(data);
        try {
            JSONObject object = new JSONObject(data);
            // getJSONArray throws JSONException when apps is absent or not an array, and the catch
            // only prints it.
            JSONArray array = object.getJSONArray("apps");


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
