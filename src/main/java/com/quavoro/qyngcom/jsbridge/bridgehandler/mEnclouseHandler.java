/*
 * Lets a web page have the user draw or edit an area on a map and returns the outline with its
 * size. handler reads the page's "list" of longitude/latitude points and its "area" string, stores
 * the callback, opens EnclosureActivity for a result and then registers a receiver. The receiver
 * reacts only to REQUEST_CODE_ENCLOUSE. It reads the returned points and a double area, passes
 * them to callBack, which builds the nested JSON answer, and then unregisters. The point list goes
 * into and out of the activity under the same key.
 */
package com.quavoro.qyngcom.jsbridge.bridgehandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.mapapi.model.LatLng;
import com.quavoro.jsbridge.core.BridgeReceiver;
import com.quavoro.jsbridge.core.RequestCodeConfig;
import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.qyngcom.ui.com.EnclosureActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class mEnclouseHandler extends BridgeHandler {
    public mEnclouseHandler(Context context) {
        super(context);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // getJSONArray and getString throw when "list" or "area" is missing. The catch below
            // only logs, so no screen opens and the page gets no reply.
            JSONArray json$list = jsonObject.getJSONArray("list");
            String json$area = jsonObject.getString("area");
            ArrayList<LatLng> latLngs = new ArrayList<>();
            if (json$list != null) {
                for (int i = 0; i < json$list.length(); i++) {
                    // Each list item must be a JSON object. Any other value throws
                    // ClassCastException, which the generic catch takes.
                    JSONObject item = (JSONObject) json$list.get(i);
                    double longitude = item.getDouble("longitude");
                    double latitude = item.getDouble("latitude");
                    // LatLng takes latitude first, while the page's items name both fields, so the
                    // order is set here rather than by the input.
                    latLngs.add(new LatLng(latitude, longitude));
                }
            }
            this.function = function;
            // The callback is stored before the screen opens, and the receiver is registered after
            // it. If the Activity cast in chooseZone fails, no receiver is registered.
            chooseZone(json$area, latLngs);
            registerReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    CallBackFunction function;
    BridgeReceiver receiver = new BridgeReceiver() {
        @Override
        protected void getBridgeMsg(Intent intent) {
            // A null intent is ignored and the receiver stays registered.
            if (intent == null) return;
            Bundle data = intent.getExtras();
            int requestCode = data.getInt(BridgeReceiver.RequestCode, 0);
            if (requestCode == RequestCodeConfig.REQUEST_CODE_ENCLOUSE) {
                Bundle bundle = data.getBundle(BridgeReceiver.Bundle);
                if (bundle != null) {
                    ArrayList<LatLng> latLngs = bundle.getParcelableArrayList("reult_latlngs_keys");
                    // If the result has no area, 0 is reported.
                    double area = bundle.getDouble("result_area_keys", 0);
                    callBack(latLngs, area);
                }
                // This runs whether or not a bundle came back, so a cancelled edit stops the
                // listening without calling the page.
                onUnRegister();
            }
        }
    };

    /**
     * Example: one point at latitude 30.5 and longitude 114.3 with area 120.0 gives
     * {"result":{"value":{"area":120.0,"list":[{"longitude":114.3,"latitude":30.5}]}},"errorCode":"0"}.
     */
    private void callBack(ArrayList<LatLng> latLngs, double area) {
        JSONObject json = new JSONObject();
        JSONObject result = new JSONObject();
        JSONObject result$value = new JSONObject();
        JSONArray json$list = new JSONArray();
        try {
            for (int i = 0; i < latLngs.size(); i++) {
                JSONObject suchild = new JSONObject();
                LatLng item = latLngs.get(i);
                suchild.put("longitude", item.longitude);
                suchild.put("latitude", item.latitude);
                json$list.put(suchild);
            }
            result$value.put("area", area);
            result$value.put("list", json$list);
            result.put("value", result$value);
            json.put("result", result);
            json.put("errorCode", "0");
            String temps = json.toString();
            if (function != null) {
                function.onCallBack(temps);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void registerReceiver() {
        super.registerReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BridgeReceiver.Bridge_Action);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onUnRegister() {
        super.onUnRegister();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }

    /**
     * The area is sent as the page's original string, but the result is read back as a double. The
     * context must be an Activity, or the cast throws before the screen starts.
     */
    private void chooseZone(String area, ArrayList<LatLng> latLngs) {
        Activity context = (Activity) this.context;
        Intent intent = new Intent(this.context, EnclosureActivity.class);
        intent.putExtra("reult_latlngs_keys", latLngs);
        intent.putExtra("result_area_keys", area);
        intent.putExtra("key_show_mode", false);
        context.startActivityForResult(intent, RequestCodeConfig.REQUEST_CODE_ENCLOUSE);

    }
}
