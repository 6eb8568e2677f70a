/*
 * Opens POIActivity at a page-given position so the user can choose a place. It builds on
 * MapLocateHandler. The parent's handler runs first with the same data and callback. Then latitude
 * and longitude are parsed, the callback is stored in the inherited backFunction, and the activity
 * starts for a result under REQUESTCODE_POI_LOCATE.
 */
package com.quavoro.qyngcom.jsbridge.bridgehandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quavoro.jsbridge.core.RequestCodeConfig;
import com.quavoro.jsbridge.handlers.MapLocateHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.qyngcom.jsbridge.POIActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class mMapLocateHandler extends MapLocateHandler {
    public mMapLocateHandler(Context context) {
        super(context);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        // Runs before any parsing, so whatever the parent does happens even when the data is
        // malformed.
        super.handler(data, function);

        try {
            JSONObject jsonObject = new JSONObject(data);
            double latitude = jsonObject.getDouble("latitude");
            double longitude = jsonObject.getDouble("longitude");
            this.backFunction = function;
            Intent mIntent = new Intent(context, POIActivity.class);
            mIntent.putExtra("lat", latitude);
            // Longitude goes under "lot", paired with "lat". These keys match the ones
            // mMapViewHandler sends to the same activity.
            mIntent.putExtra("lot", longitude);
            ((Activity) context).startActivityForResult(mIntent, RequestCodeConfig.REQUESTCODE_POI_LOCATE);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
