/*
 * Answers a web page's request for the device's current position. When the context is a
 * BaseActivity, fine-location permission is checked first. Only after it is granted are the system
 * location settings checked and a location fix started. Any other context goes straight to
 * locationHandler. There a LocationUtil is started with a listener. The first fix is turned into
 * JSON with longitude, latitude and address, the util is stopped, and the string is passed to the
 * page's callback.
 */
package com.quavoro.qyngcom.jsbridge.bridgehandler;

import android.Manifest;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.kit.utils.EasyPermissions;
import com.quavoro.kit.utils.ui.BaseActivity;
import com.quavoro.qyngcom.utils.LocationSetting;
import com.quavoro.qyngcom.utils.LocationUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class mGeoLoactionHandler extends BridgeHandler {
    public mGeoLoactionHandler(Context context) {
        super(context);
    }

    @Override
    public void handler(final String data,
                        final CallBackFunction function) {
        // The else branch covers a null context and any context that is not a BaseActivity.
        BaseActivity activity = context instanceof BaseActivity ? (BaseActivity) context : null;
        if (activity != null) {
            EasyPermissions.EasyParam easyParam = new EasyPermissions.EasyParam();
            easyParam.onResumeCheck = true;
            easyParam.openSetting = true;
            easyParam.permission = Manifest.permission.ACCESS_FINE_LOCATION;
            activity.checkPermission(easyParam, new EasyPermissions.RequestPermissionsCallBack() {
                @Override
                public void onRequestResult(String permission, boolean success) {
                    // If the permission is refused, nothing is sent, so the page's callback never
                    // fires.
                    if (success) {
                        // The settings check gets a null callback and is not waited on; locating
                        // starts at once.
                        new LocationSetting(context).checkSetting(null);
                        locationHandler(data, function);
                    }
                }
            });
        } else {
            locationHandler(data, function);
        }


    }

    public void locationHandler(String data, final CallBackFunction function) {
        final LocationUtil util = new LocationUtil();
        util.start(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                try {
                    JSONObject result = new JSONObject();
                    JSONObject result$value = new JSONObject();
                    JSONObject value = new JSONObject();
                    value.put("longitude", bdLocation.getLongitude());
                    value.put("latitude", bdLocation.getLatitude());
                    // A fix with a null address is reported as {"errorCode":"1"} with no
                    // coordinates. A success looks like
                    // {"result":{"value":{"longitude":..,"latitude":..,"address":".."}},"errorCode":"0"}.
                    String address = bdLocation.getAddress().address;
                    if (address != null) {
                        value.put("address", address);
                        result$value.put("value", value);
                        result.put("result", result$value);
                        result.put("errorCode", "0");
                    } else {
                        result.put("errorCode", "1");
                    }
                    // The page takes one answer, so util stops after the first location.
                    util.stop();
                    // If put throws (org.json rejects NaN or infinite numbers), stop and the
                    // callback are skipped. The util then keeps running, and the next fix tries
                    // again.
                    function.onCallBack(result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Does nothing; results go straight from the location listener to the callback.
     */
    @Override
    protected void backData(Object o) {

    }
}
