/*
 * Saves a name/value pair from the web page into the app's key-value store, replying with an empty
 * result and errorCode "0".
 */
package com.quavoro.qyngcom.jsbridge.bridgehandler;

import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.qyngcom.interfaces.JSStorageI;
import com.quavoro.qyngcom.interfaces.impl.JSStorageImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class StorageSetItemHandler extends BridgeHandler {
    //{"name":"","value":""}
    private JSStorageI jsStorageI;

    @SuppressWarnings("unused")
    @Override
    public void handler(String data, CallBackFunction function) {

        // The store is created lazily on the first call and kept for later ones.
        if (jsStorageI == null)
            jsStorageI = new JSStorageImpl();
        try {
            JSONObject object = new JSONObject(data);
            String keyName = object.optString("name");
            // Absent fields become empty strings, so the body {} stores an empty value under an
            // empty key.
            String keyValue = object.optString("value");

            jsStorageI.saveOrUpdate(keyName, keyValue);

            JSONObject callback = new JSONObject();
            callback.put("result", "");
            callback.put("errorCode", "0");
            function.onCallBack(callback.toString());

        } catch (JSONException e) {
            // Only JSONException is caught here, so an exception from saveOrUpdate reaches the
            // caller and no reply is sent.
            e.printStackTrace();
        }
    }
}
