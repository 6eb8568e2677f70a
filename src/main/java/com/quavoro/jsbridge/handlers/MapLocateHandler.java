/*
 * Returns a located point of interest to JavaScript. The constructor registers a local broadcast
 * receiver. When a broadcast carries the POI-locate request code, the receiver takes the
 * serialized POIModel from the nested bundle and passes it to backData. backData converts it to
 * JSON and replies through backFunction. handler itself only logs the request, and onUnRegister
 * must run to detach the receiver from LocalBroadcastManager.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.quavoro.jsbridge.core.BridgeReceiver;
import com.quavoro.jsbridge.core.RequestCodeConfig;
import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.model.POIModel;
import com.quavoro.jsbridge.utils.L;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图定位
 */
public class MapLocateHandler extends BridgeHandler {

    public MapLocateHandler(Context context) {
        super(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BridgeReceiver.Bridge_Action);
        // The receiver field is already set here, because instance field initializers run right
        // after super(context) and before the rest of the constructor body.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        L.i(data);
    }

    /**
     * Callback that backData replies through; it has to be set before a locate broadcast arrives.
     */
    public CallBackFunction backFunction;

    BridgeReceiver receiver = new BridgeReceiver() {
        @Override
        protected void getBridgeMsg(Intent msg) {
            Bundle bundle = msg.getExtras();
            // getInt falls back to 0 when the extra is absent; only the locate request code leads
            // to a reply.
            int code = bundle.getInt(BridgeReceiver.RequestCode, 0);

            // 3: result of the locate request
            if (code == RequestCodeConfig.REQUESTCODE_POI_LOCATE) {
                // The point is stored as a Serializable under DATA inside a second Bundle, not
                // directly in the intent extras.
                Serializable poiModle = bundle.getBundle(BridgeReceiver.Bundle).getSerializable(BridgeReceiver.DATA);
                MapLocateHandler.this.backData(poiModle);
            }

        }
    };

    @Override
    public void onUnRegister() {
        super.onUnRegister();
        // Removes the receiver registered in the constructor; until then LocalBroadcastManager
        // keeps delivering bridge broadcasts to this handler.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    @Override
    protected void backData(Object backData) {
        JSONObject object = new JSONObject();
        JSONObject result = new JSONObject();
        try {

            // The cast requires a POIModel; the receiver above passes whatever the broadcast
            // carried under DATA.
            POIModel model = (POIModel) backData;

            result.put("province", model.getProvince());
            result.put("provinceCode", model.getProvinceCode());
            result.put("city", model.getCity());
            result.put("cityCode", model.getCityCode());
            result.put("adName", model.getAdName());
            result.put("adCode", model.getAdCode());
            result.put("distance", model.getDistance());
            result.put("postCode", model.getPostCode());
            result.put("snippet", model.getSnippet());
            result.put("title", model.getTitle());
            result.put("latitude", model.getLatitude());
            result.put("longitude", model.getLongitude());
            // The fields go into a nested object, so the reply reads
            // {"result":{"province":…,"latitude":…,"longitude":…},"errorCode":"0"}.
            object.put("result", result);
            object.put("errorCode", "0");
            backFunction.onCallBack(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
