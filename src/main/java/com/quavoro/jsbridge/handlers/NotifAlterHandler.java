/*
 * Shows an alert with a single button that can't be dismissed by back or by an outside touch, and
 * sends a bare success object to the callback when that button is pressed.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifAlterHandler extends BridgeHandler {
    public NotifAlterHandler(Context context) {
        super(context);
    }

    @Override
    public void handler(String data, final CallBackFunction function) {
        L.i(data);
        try {
            JSONObject msg = new JSONObject(data);
            // title, message and buttonName are all required; getString throws for a missing key,
            // which is caught below, and then no dialog appears.
            String title = msg.getString("title");
            String message = msg.getString("message");
            String buttonName = msg.getString("buttonName");
            final AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(buttonName, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The reply carries only {"errorCode":"0"}, with no result object,
                            // because a single button has no choice to report.
                            JSONObject data = new JSONObject();
                            try {
                                data.put("errorCode","0");
                                function.onCallBack(data.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }).create();
            // Together with setCancelable(false), this leaves the button as the only way to close
            // the dialog, so the callback fires exactly once per dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
