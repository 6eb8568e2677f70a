/*
 * Shows a single-choice action sheet built from a JSON message and reports the tapped entry to the
 * JavaScript callback. handler parses the title, cancel label and option list, and builds the
 * dialog. Both the cancel button and the item taps go through backData, which reads the callback
 * stored in the function field. The field is set only when there are options to show.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.blankj.utilcode.utils.ToastUtils;
import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.utils.L;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifActionsheetHandler extends BridgeHandler {
    public NotifActionsheetHandler(Context context) {
        super(context);
    }
    /**
     * Callback read by backData; the dialog listeners have no other way to reach it, and each call
     * that shows a dialog replaces it.
     */
    CallBackFunction function;
    /**
     * A missing or non-array otherButtons, or a non-string element (ClassCastException on the
     * cast), lands in the catch below, so no dialog appears and no callback is made.
     */
    @Override
    public void handler(String data, final CallBackFunction function) {
        L.i(data);
        try {
            JSONObject msg = new JSONObject(data);
            String title = msg.optString("title");
            String cancelButton = msg.optString("cancelButton");
            JSONArray otherButtons = msg.getJSONArray("otherButtons");
            ArrayList<String> items = new ArrayList<>();
            for(int i=0;i<otherButtons.length();i++){
                String item = (String) otherButtons.get(i);
                items.add(item);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setNegativeButton(cancelButton, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel is reported as buttonIndex -1, so the page can tell it apart
                            // from option indexes, which start at 0.
                            backData(-1);
                        }
                    });
            // With an empty otherButtons array, only a short toast is shown and the callback is
            // never invoked.
            if(items.size()>0){
                builder.setItems(items.toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        backData(which);

                    }
                });
                builder.show();
                // Set after show(), but still before any click can run, because clicks arrive
                // later on the UI thread.
                this.function = function;
            }else{
                ToastUtils.showShortToast(context,"暂无选项");
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("QYNGAPP", e.getMessage(), e);
        }
    }

    /**
     * Wraps the index as {"result":{"buttonIndex":n},"errorCode":"0"}; tapping the second option
     * gives n = 1. The unchecked int cast needs an Integer.
     */
    @Override
    protected void backData(Object data) {
        super.backData(data);
        int buttonIndex = (int) data;
        JSONObject back = new JSONObject();
        JSONObject result = new JSONObject();
        try {
            result.put("buttonIndex",buttonIndex);
            back.put("result",result);
            back.put("errorCode","0");
            function.onCallBack(back.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
