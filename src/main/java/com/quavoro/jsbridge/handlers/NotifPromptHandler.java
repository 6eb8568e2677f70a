/*
 * Shows a text-input prompt with two buttons and returns the typed text, together with the index
 * of the pressed button, to the callback. Both button listeners share the one EditText and read it
 * only when clicked, so the value is whatever the user typed last.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifPromptHandler extends BridgeHandler {
    public NotifPromptHandler(Context context) {
        super(context);
    }

    @Override
    public void handler(String data, final CallBackFunction function) {
        try {
            JSONObject json = new JSONObject(data);
            String title = json.getString("title");
            // buttonLabels must hold at least two strings. getString(0) or getString(1) throws on
            // a shorter array, the exception is caught, and then no prompt appears.
            final JSONArray buttonLabels = json.getJSONArray("buttonLabels");
            // A new field is created on each call, so a second prompt does not share text with the
            // first.
            final EditText input = new EditText(context);
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(title);
            builder.setMessage(json.getString("message"))
                    .setView(input)
                    .setPositiveButton(buttonLabels.getString(0), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The text is read at click time, not when the dialog is built.
                            String value = input.getText().toString();
                            try {
                                JSONObject back = new JSONObject();
                                back.put("buttonIndex",0);
                                // An empty input is sent as "". For example, pressing the first
                                // button with "abc" typed gives
                                // {"result":{"buttonIndex":0,"value":"abc"}, "errorCode":"0"}.
                                back.put("value",TextUtils.isEmpty(value)?"":value);
                                function.onCallBack("{\"result\":"+back.toString()+", \"errorCode\":\"0\"}");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }).setNegativeButton(buttonLabels.getString(1), new DialogInterface.OnClickListener() {
                // The negative button reports index 1, with the same value handling as the
                // positive button.
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    String value = input.getText().toString();
                    try {
                        JSONObject back = new JSONObject();
                        back.put("buttonIndex",1);
                        back.put("value",TextUtils.isEmpty(value)?"":value);
                        function.onCallBack("{\"result\":"+back.toString()+", \"errorCode\":\"0\"}");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
