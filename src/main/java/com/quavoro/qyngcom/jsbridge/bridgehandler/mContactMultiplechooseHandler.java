/*
 * Lets a web page pick several people and get them back as JSON. handler starts
 * PartnerSelectActivity in multi-select mode for the "组织" circle type, registers a local broadcast
 * receiver and keeps the page's callback. When a broadcast carries this handler's request code,
 * the receiver unregisters itself, reads the picked list from the nested bundle and passes it to
 * backData. backData turns each person into an object with Name, emplId and avatar, adds errorCode
 * "0" and sends the string to the stored callback.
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
import com.quavoro.jsbridge.utils.L;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.PartnerEnum;
import com.quavoro.qyngcom.ui.circle.PartnerSelectActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class mContactMultiplechooseHandler extends BridgeHandler {
    public mContactMultiplechooseHandler(Context context) {
        super(context);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        L.i(data);
        try {
            Intent intent = new Intent(context, PartnerSelectActivity.class);
            // The extra carries the code of the PartnerEnum entry as it is named here;
            // PartnerSelectActivity reads it to choose its mode.
            intent.putExtra("data_actioncode", PartnerEnum.人员多选.getCode());
            intent.putExtra("circleType", "组织");
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BridgeReceiver.Bridge_Action);
            // The receiver listens only while a pick is in progress: it is removed once the result
            // arrives, or in onUnRegister when the screen is gone.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            // Because of the unregister call just before, a second request made before the first
            // pick returns still leaves one registration, so the result is not delivered twice.
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
            ((Activity) context).startActivityForResult(intent, RequestCodeConfig.REQUESTCODE_MULTIPLECONTACTCHOOSE);
            // The callback is stored only after the cast and the start succeed; if either throws,
            // the catch only logs, and the page is never answered.
            this.function = function;
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Each request overwrites this, so only the newest request gets the answer.
     */
    CallBackFunction function;
    BridgeReceiver receiver = new BridgeReceiver() {
        @Override
        protected void getBridgeMsg(Intent intent) {
            Bundle data = intent.getExtras();
            // All bridge handlers listen on the same action, so the request code picks out this
            // handler's result; a missing code reads as 0 and is ignored.
            int requestCode = data.getInt(BridgeReceiver.RequestCode, 0);
            if (requestCode == RequestCodeConfig.REQUESTCODE_MULTIPLECONTACTCHOOSE) {
                // Unregistered before the bundle check, so a pick that returns no bundle also ends
                // the listening, but the page gets no callback.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                Bundle bundle = data.getBundle(BridgeReceiver.Bundle);
                if (bundle != null) {
                    ArrayList<CircleCommonModel> selectedContact = (ArrayList<CircleCommonModel>) bundle.getSerializable("dataes_key");
                    backData(selectedContact);
                }
            }
        }
    };

    @Override
    public void onUnRegister() {
        super.onUnRegister();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    @Override
    protected void backData(Object data) {
        // A null list still answers with an empty array. Example: two picked people give
        // {"result":[{"Name":..,"emplId":..,"avatar":..},{...}],"errorCode":"0"}.
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            ArrayList<CircleCommonModel> temp = (ArrayList<CircleCommonModel>) data;
            if (temp != null) {
                for (int i = 0; i < temp.size(); i++) {
                    JSONObject suchild = new JSONObject();
                    CircleCommonModel circleCommonModel = temp.get(i);
                    suchild.put("Name", circleCommonModel.getName());
                    suchild.put("emplId", circleCommonModel.getDataId());
                    suchild.put("avatar", circleCommonModel.getHeadPic());
                    array.put(suchild);
                }
            }
            json.put("result", array);
            json.put("errorCode", "0");
            String result = json.toString();
            // With no stored callback the result is only logged.
            if (function != null) {
                L.i(result);
                function.onCallBack(result);
            } else {
                L.i("function==null");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
