/*
 * Reads the corpId, url and name of a file-save request from JavaScript; this handler sends no
 * reply.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;

import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class CspaceSaveFileHandler extends BridgeHandler {
    public CspaceSaveFileHandler(Context context) {
        super(context);
    }

    @Override
    public void handler(String data, CallBackFunction function) {

        L.i(data);

        try {
            JSONObject object = new JSONObject(data);

            // All three keys are required. The first missing one throws JSONException, which is
            // only printed.
            String corpId = object.getString("corpId");
            String url = object.getString("url");
            String name = object.getString("name");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
