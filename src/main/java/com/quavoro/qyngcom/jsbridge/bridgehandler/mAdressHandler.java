/*
 * Lets the web page pick an address with the native area picker and returns it as one string.
 * handler() keeps the page's callback, starts AreaSelectActivity with detail entry enabled, and
 * then registers a receiver for the local broadcast that carries the picker's result. The receiver
 * handles one address result and unregisters itself. backData() wraps the text in the JSON shape
 * the page expects.
 */
package com.quavoro.qyngcom.jsbridge.bridgehandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.quavoro.jsbridge.core.BridgeReceiver;
import com.quavoro.jsbridge.core.RequestCodeConfig;
import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.qyngcom.bean.AreaModel;
import com.quavoro.qyngcom.ui.com.AreaSelectActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址选择
 */

public class mAdressHandler extends BridgeHandler {
    public mAdressHandler(Context context) {
        super(context);
    }

    /**
     * Callback of the latest handler() call; backData() replies to it.
     */
    CallBackFunction function;

    @Override
    public void handler(String data, CallBackFunction function) {
        try {
            // None of the parsed fields are read, but malformed JSON still stops the picker from
            // opening and no receiver is registered.
            JSONObject object = new JSONObject(data);
            this.function = function;
            chooseZone();
            registerReceiver();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void backData(Object data) {
        super.backData(data);
        //return  {"result":{"value":{"address":"四川南充营山"}},"errorCode":"0"}
        JSONObject callback = new JSONObject();
        JSONObject value = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            // data is the full name joined directly to the detail address, e.g. "CityA" and
            // "Street 5" give "CityAStreet 5".
            jsonObject.put("address", data);
            value.put("value", jsonObject);
            callback.put("result", value);
            callback.put("errorCode", "0");
            String backJs = callback.toString();
            if (function != null)
                function.onCallBack(backJs);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    BridgeReceiver receiver = new BridgeReceiver() {
        @Override
        protected void getBridgeMsg(Intent intent) {
            if (intent == null)
                return;
            Bundle extras = intent.getExtras();
            int requestCode = extras.getInt(BridgeReceiver.RequestCode, 0);
            if (requestCode == RequestCodeConfig.REQUEST_CODE_ADDRESS) {
                Bundle resultBundle = extras.getBundle(BridgeReceiver.Bundle);
                // A result with no bundle gets no reply, yet the receiver is still removed, so the
                // page's call stays unanswered.
                if (resultBundle != null) {
                    AreaModel model = (AreaModel) resultBundle.getSerializable("result_key");
                    String fullName = model.getFullname();
                    String detailAddress = model.getDetailAddress();
                    backData(fullName + detailAddress);
                }
                // Unregistering after the first address result keeps one registration per
                // handler() call; broadcasts with other codes leave the receiver registered.
                onUnRegister();
            }

        }
    };

    @Override
    protected void registerReceiver() {
        super.registerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BridgeReceiver.Bridge_Action);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    @Override
    public void onUnRegister() {
        super.onUnRegister();
        if (receiver != null)
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    private void chooseZone() {
        Activity aContext = (Activity) context;
        Intent intent = new Intent(context, AreaSelectActivity.class);
        boolean isDetailAble = true;
        intent.putExtra("DETAIL_ENABLE_KEY", isDetailAble);
        aContext.startActivityForResult(intent, RequestCodeConfig.REQUEST_CODE_ADDRESS);
    }

}
