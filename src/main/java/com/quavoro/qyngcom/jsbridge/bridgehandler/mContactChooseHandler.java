/*
 * Lets the web page choose one contact through PartnerSelectActivity and returns that person's
 * name, avatar and id. The constructor registers the receiver for the handler's whole lifetime,
 * and it reacts only to the contact-choice request code. handler() stores the page's callback in
 * the inherited function field and starts the picker. backData() turns the picked models into the
 * reply, so nothing is sent until a handler() call has set the callback.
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
import com.quavoro.jsbridge.handlers.ContactChooseHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.utils.L;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.PartnerEnum;
import com.quavoro.qyngcom.ui.circle.PartnerSelectActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class mContactChooseHandler extends ContactChooseHandler {

    public mContactChooseHandler(Context context) {
        super(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BridgeReceiver.Bridge_Action);
        // The receiver field is non-null here because field initializers run after super() and
        // before the rest of the constructor; it stays registered until onUnRegister().
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    BridgeReceiver receiver = new BridgeReceiver() {
        @Override
        protected void getBridgeMsg(Intent intent) {
            Bundle extras = intent.getExtras();
            int requestCode = extras.getInt(BridgeReceiver.RequestCode, 0);
            if (requestCode == RequestCodeConfig.REQUESTCODE_CONTACTCHOOSE) {
                Bundle bundle = extras.getBundle(BridgeReceiver.Bundle);
                if (bundle != null) {
                    // The chosen list travels as a Serializable in the result bundle; a missing
                    // bundle means no reply.
                    ArrayList<CircleCommonModel> models = (ArrayList<CircleCommonModel>) bundle.getSerializable("dataes_key");
                    backData(models);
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
    public void handler(String data, CallBackFunction function) {
        L.i(data);
        this.function = function;

        Intent intent = new Intent(context, PartnerSelectActivity.class);
        // The picker is started in PartnerEnum.人员单选 mode with a fixed circleType, and context must
        // be an Activity for the cast below.
        intent.putExtra("data_actioncode", PartnerEnum.人员单选.getCode());
        intent.putExtra("circleType", "组织");

        Activity actContext = (Activity) context;
        actContext.startActivityForResult(intent, RequestCodeConfig.REQUESTCODE_CONTACTCHOOSE);

    }

    @Override
    protected void backData(Object data) {
        if (function == null)
            return;
        JSONObject callback = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            ArrayList<CircleCommonModel> models = (ArrayList<CircleCommonModel>) data;
            // Only the first model is used: a list of three yields a one-element array, and a null
            // or empty list yields [].
            if(models != null && models.size() > 0){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", models.get(0).getName());
                jsonObject.put("avatar", models.get(0).getHeadPic());
                jsonObject.put("emplId", models.get(0).getDataId());
                array.put(jsonObject);
            }

            callback.put("result", array);
            callback.put("errorCode", "0");
            // The reply is assembled as text around the array, e.g.
            // {"result":[{"name":…,"avatar":…,"emplId":…}], "errorCode":"0"}.
            function.onCallBack("{\"result\":" + array.toString() + ", \"errorCode\":\"0\"}");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
