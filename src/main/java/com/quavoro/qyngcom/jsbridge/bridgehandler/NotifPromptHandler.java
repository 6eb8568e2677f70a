/*
 * Shows a native reply form for a web page's prompt and sends the user's answer back to the page.
 * handler() keeps the page's callback and starts JSReplyActivity with the page's settings under a
 * fixed request code. The result comes back later as a local broadcast, which the receiver
 * registered in the constructor turns into a JSON reply. The stored callback is the shared state:
 * a broadcast that arrives before any handler() call is ignored, and every later result goes to
 * whichever callback the most recent call stored.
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
import com.quavoro.jsbridge.model.JSCallBackEntity;
import com.quavoro.qyngcom.ui.com.JSReplyActivity;
import com.quavoro.qyngcom.utils.GsonUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * h5：主动通知弹框
 */

public class NotifPromptHandler extends BridgeHandler {
    /**
     * Callback of the latest handler() call; it is set before the JSON is parsed, so even a
     * malformed request replaces the previous one.
     */
    private CallBackFunction function;

    public NotifPromptHandler(Context context) {
        super(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BridgeReceiver.Bridge_Action);
        // The receiver field is already set here because field initializers run after super() and
        // before the rest of the constructor; the registration lasts until onUnRegister().
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    BridgeReceiver receiver = new BridgeReceiver() {
        @Override
        protected void getBridgeMsg(Intent intent) {
            if (function == null)
                return;
            Bundle extras = intent.getExtras();
            int requestCode = extras.getInt(BridgeReceiver.RequestCode, 0);
            // Broadcasts carrying other request codes on the same action are ignored, so results
            // meant for other handlers never reach this page.
            if (requestCode == RequestCodeConfig.REQUEST_CODE_PROMPT) {
                Bundle bundle = extras.getBundle(BridgeReceiver.Bundle);
                // A bundle holding the content key counts as a submit: buttonIndex 0, with the
                // text and the at-user, picture and attachment id lists. A missing bundle or key
                // counts as a cancel: buttonIndex 1 and no value. Both replies carry errorCode
                // "0".
                if (bundle != null && bundle.containsKey("result_content_key")) {
                    String content = bundle.getString("result_content_key");
                    ArrayList<String> atUserIds = bundle.getStringArrayList("result_remind_id_key");
                    ArrayList<String> picIds = bundle.getStringArrayList("result_pic_id_key");
                    ArrayList<String> attachIds = bundle.getStringArrayList("result_attachId_key");
                    NotifCallBackResult result = new NotifCallBackResult();
                    result.atUserIds = atUserIds;
                    result.buttonIndex = 0;
                    result.value = content;
                    result.picIds = picIds;
                    result.attachIds = attachIds;
                    JSCallBackEntity callBack = new JSCallBackEntity();
                    callBack.errorCode = "0";
                    callBack.result = result;
                    String backJs = GsonUtils.toJSON(callBack);
                    function.onCallBack(backJs);
                } else {
                    NotifCallBackResult result = new NotifCallBackResult();
                    result.buttonIndex = 1;
                    JSCallBackEntity callBack = new JSCallBackEntity();
                    callBack.errorCode = "0";
                    callBack.result = result;
                    String backJs = GsonUtils.toJSON(callBack);
                    function.onCallBack(backJs);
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

        this.function = function;
        try {
            JSONObject object = new JSONObject(data);
            String title = object.optString("title");
            String message = object.optString("message");
            // optInt gives 0 when "at" or "required" is absent, and optString gives an empty title
            // or message.
            int isAbleAtUser = object.optInt("at");
            // a page that names no limit gets the reply form's own (1000)
            int maxLength = object.optInt("maxLength", 1000);
            int required = object.optInt("required");
            // context must be an Activity because the form is started for a result; the
            // JSONException catch does not cover a failed cast.
            Intent intent = new Intent(context, JSReplyActivity.class);
            intent.putExtra("title_key", title);
            intent.putExtra("message_key", message);
            intent.putExtra("at_key", isAbleAtUser);
            intent.putExtra("max_length_key", maxLength);
            intent.putExtra("required_key", required);
            ((Activity) context).startActivityForResult(intent, RequestCodeConfig.REQUEST_CODE_PROMPT);
        } catch (JSONException e) {
            // On malformed JSON no form opens and the page gets no reply.
            e.printStackTrace();
        }
    }

    /**
     * Serialized as the result object of the reply; buttonIndex tells submit (0) from cancel (1).
     */
    class NotifCallBackResult {
        public ArrayList<String> atUserIds;
        public int buttonIndex;
        public String value;
        public ArrayList<String> picIds;
        public ArrayList<String> attachIds;
    }

}
