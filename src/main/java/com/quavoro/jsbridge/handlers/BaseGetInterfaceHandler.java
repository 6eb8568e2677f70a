/*
 * Answers a JavaScript request with the current Wi-Fi SSID and the device MAC address. The reply
 * is {"result":{"ssid":…,"macIp":…},"errorCode":"0"}, sent through the callback. Any runtime or
 * JSON failure is printed and no reply is sent.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.blankj.utilcode.utils.DeviceUtils;
import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *通用基础类
 * 此处列出一部分通用基础接口信息 JS 可直接访问到此API
 * 获取当前网络连接的SSID和MAC地址
 *
 *
 */
public class BaseGetInterfaceHandler extends BridgeHandler {
    public BaseGetInterfaceHandler(Context context) {
        super(context);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        L.i(data);
        try {
            WifiManager wifiMng = (WifiManager) context.getSystemService(android.content.Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMng.getConnectionInfo();
            JSONObject object = new JSONObject();
            JSONObject result = new JSONObject();
            // WifiInfo.getSSID returns the network name wrapped in double quotes when it decodes
            // as UTF-8, so the page may receive "\"office\"" rather than office.
            object.put("ssid", wifiInfo.getSSID());
            object.put("macIp", DeviceUtils.getMacAddress(context));
            result.put("result", object);
            result.put("errorCode", "0");
            function.onCallBack(result.toString());
        } catch (RuntimeException e) {

            // Failures before the callback, such as a missing Wi-Fi service, end here and the
            // JavaScript side gets no answer.
            e.printStackTrace();
        } catch (JSONException e) {

            e.printStackTrace();
        }

    }

}
