/*
 * Reports the current network connection type to JavaScript as a lowercase string. The library's
 * NetworkType value is mapped to 2g, 3g, 4g, wifi, none or unknown, then wrapped in the
 * result/errorCode envelope.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;

import com.blankj.utilcode.utils.NetworkUtils;
import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取网络连接类型
 */
public class ConnGetNetworkTypeHandler extends BridgeHandler {
    public ConnGetNetworkTypeHandler(Context context) {
        super(context);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        L.i(data);
        try {
            NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(context);
            // Starts as unknown, so NETWORK_UNKNOWN and any NetworkType value not matched below
            // are both reported as unknown.
            String type = "unknown";
            if (networkType == NetworkUtils.NetworkType.NETWORK_2G) {
                type = "2g";
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_3G) {
                type = "3g";
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_4G) {
                type = "4g";
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
                type = "wifi";
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_UNKNOWN) {
                type = "unknown";
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_NO) {
                type = "none";
            }
            JSONObject object = new JSONObject();
            object.put("result", type);
            // The type sits under a nested result key: on Wi-Fi the reply reads
            // {"result":{"result":"wifi"}, "errorCode":"0"}.
            function.onCallBack("{\"result\":" + object.toString() + ", \"errorCode\":\"0\"}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
