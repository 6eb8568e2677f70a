/*
 * Deletes one key from the app's key-value store for the web page and replies with an empty result
 * and errorCode "0".
 */
package com.quavoro.qyngcom.jsbridge.bridgehandler;

import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.qyngcom.interfaces.JSStorageI;
import com.quavoro.qyngcom.interfaces.impl.JSStorageImpl;

import org.json.JSONObject;

public class StorageRemoveItemHandler extends BridgeHandler {
    private JSStorageI jsStorageI;

    @Override
    public void handler(String data, CallBackFunction function) {
        if (jsStorageI == null)
            jsStorageI = new JSStorageImpl();
        try {
            JSONObject object = new JSONObject(data);
            // An absent "name" is passed on as an empty key, and the store is created lazily just
            // above.
            String keyName = object.optString("name");
            jsStorageI.deleteData(keyName);


            JSONObject callback = new JSONObject();
            callback.put("result", "");
            callback.put("errorCode", "0");
            // The reply is sent only after deleteData returns; any exception skips it and is only
            // logged.
            function.onCallBack(callback.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
