/*
 * Reads a map search request's centre coordinates and scope from JavaScript; this handler sends no
 * reply.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;

import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图搜索
 */
public class MapSearchHandler extends BridgeHandler {
    public MapSearchHandler(Context context) {
        super(context);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        L.i(data);
        try {
            JSONObject object = new JSONObject(data);
            double latitude = object.getDouble("latitude");
            double longitude = object.getDouble("longitude");
            // The scope is read from the key scop. getInt truncates a fractional number, so 1.5
            // gives 1, and a missing key throws JSONException.
            int scope = object.getInt("scop");


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
