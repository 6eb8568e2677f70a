/*
 * Shows a confirm dialog with up to two buttons taken from buttonLabels, and reports which one was
 * pressed. The dialog can't be cancelled by back or by an outside touch, so a press on a button is
 * what closes it.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.utils.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifConfirmHandler extends BridgeHandler {
    public NotifConfirmHandler(Context context) {
        super(context);
    }
    /**
     * title, buttonLabels and message are required; a missing key throws JSONException, which is
     * caught, and nothing is shown.
     */
    @Override
    public void handler(String data,final CallBackFunction function) {
        L.i(data);
        try {
            JSONObject msg = new JSONObject(data);
            String title = msg.getString("title");
            JSONArray buttonLabels = msg.getJSONArray("buttonLabels");
            String message = msg.getString("message");
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false);
            // The first label becomes the positive button and is reported as index 0.
            if(buttonLabels.length()>0){
                builder.setPositiveButton(buttonLabels.getString(0), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            JSONObject back = new JSONObject();
                        back.put("buttonIndex",0);
                        // The reply is assembled by string concatenation, giving
                        // {"result":{"buttonIndex":0}, "errorCode":"0"}.
                        function.onCallBack("{\"result\":"+back.toString()+", \"errorCode\":\"0\"}");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    }
                });
            }
            // The second label becomes the negative button and is reported as index 1. Labels
            // after the second are ignored.
            if(buttonLabels.length()>1){
                builder.setNegativeButton(buttonLabels.getString(1), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            JSONObject back = new JSONObject();
                            back.put("buttonIndex",1);
                            function.onCallBack("{\"result\":"+back.toString()+", \"errorCode\":\"0\"}");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            AlertDialog dialog = builder.create();
            // Outside touches are blocked on the created dialog, since the builder has no such
            // setting.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
