/*
 * Reads the six file-preview fields from a JavaScript request; this handler sends no reply.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;

import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class CspacePreviewFileHandler extends BridgeHandler {
    public CspacePreviewFileHandler(Context context) {
        super(context);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        L.i(data);

        try {
            JSONObject object = new JSONObject(data);

            // Each key is required: a missing one throws JSONException and ends parsing there.
            // getString converts non-string values, so a numeric fileSize of 1024 arrives as
            // "1024".
            String corpId = object.getString("corpId");
            String spaceId = object.getString("spaceId");
            String fileId = object.getString("fileId");
            String fileName = object.getString("fileName");
            String fileSize = object.getString("fileSize");
            String fileType = object.getString("fileType");


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
