/*
 * Shows a page-given position with a title in POIActivity, for viewing only. It uses a plain
 * startActivity with no request code, so nothing is returned and the callback is not used. A
 * missing key throws JSONException; it is only logged, and no screen opens.
 */
package com.quavoro.qyngcom.jsbridge.bridgehandler;

import android.content.Context;
import android.content.Intent;

import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.qyngcom.jsbridge.POIActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class mMapViewHandler extends BridgeHandler {

    public mMapViewHandler(Context context) {
        super(context);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            double latitude = jsonObject.getDouble("latitude");
            double longitude = jsonObject.getDouble("longitude");
            // The key is spelled "titel" both in the page's JSON and in the extra. The page and
            // POIActivity must use this spelling.
            String title = jsonObject.getString("titel");
            Intent mIntent = new Intent(context, POIActivity.class);
            mIntent.putExtra("lat", latitude);
            mIntent.putExtra("lot", longitude);
            mIntent.putExtra("titel", title);
            context.startActivity(mIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
