/*
 * Shows a ModalDialog made from a title, content, image and button labels, and reports the index
 * of the clicked button to the callback as {"result":{"buttonIndex":i}, "errorCode":"0"}.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;

import com.quavoro.jsbridge.dialog.ModalDialog;
import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.utils.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifModalHandler extends BridgeHandler {
    public NotifModalHandler(Context context) {
        super(context);
    }

    @Override
    public void handler(String data, final CallBackFunction function) {
        L.i(data);
        try {
            JSONObject json = new JSONObject(data);
            String title = json.getString("title");
            String content = json.getString("content");
            // All four keys are required. Any failure, whether here or in the dialog constructor,
            // is caught by the broad catch, and then nothing is shown.
            String image = json.getString("image");
            JSONArray buttonLabels = json.getJSONArray("buttonLabels");
            ModalDialog dialog = new ModalDialog(context,title,content,image,buttonLabels);
            dialog.setOnModalDialogListenr(new ModalDialog.OnModalDialogListenr() {
                // i is whatever index ModalDialog passes to its listener; it is forwarded without
                // checking.
                @Override
                public void onClick(int i) {
                    try {
                        JSONObject back = new JSONObject();
                        back.put("buttonIndex",i);
                        function.onCallBack("{\"result\":"+back.toString()+", \"errorCode\":\"0\"}");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
