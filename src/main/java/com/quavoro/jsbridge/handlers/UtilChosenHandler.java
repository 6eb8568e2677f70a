/*
 * Shows a choice dialog built from the page's "source" array and returns the picked entry through
 * the bridge callback. handler turns each array element into a ChosenModle key/value pair and
 * passes the list to a ChosenDialog. The reply is built later, in the dialog listener, once the
 * user picks.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;

import com.quavoro.jsbridge.dialog.ChosenDialog;
import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.model.ChosenModle;
import com.quavoro.jsbridge.utils.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下拉框
 */

public class UtilChosenHandler extends BridgeHandler {
    public UtilChosenHandler(Context context) {
        super(context);
    }

    @Override
    public void handler(String data, final CallBackFunction function) {
        L.i(data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonArray = jsonObject.getJSONArray("source");
            List<ChosenModle> list = new ArrayList<>();
            if(jsonArray == null){
                return;
            }
            int lenth = jsonArray.length();
            for (int i = 0; i < lenth; i++) {
                ChosenModle modle = new ChosenModle();
                JSONObject object = jsonArray.getJSONObject(i);
                // getString throws if "key" or "value" is missing, so one bad entry drops the
                // whole request before the dialog opens; the outer catch only prints it.
                modle.setKey(object.getString("key"));
                modle.setValue(object.getString("value"));
                list.add(modle);
            }
            ChosenDialog chosenDialog = new ChosenDialog(context, list, new ChosenDialog.OnChosenDialogListener() {
                @Override
                public void onChosen(ChosenModle chosen) {
                    // Reply shape is {"result":{"value":...,"key":...},"errorCode":"0"}, with
                    // errorCode sent as the string "0", not a number.
                    JSONObject jsonObject = new JSONObject();
                    JSONObject result = new JSONObject();
                    try {
                        result.put("value", chosen.getValue());
                        result.put("key", chosen.getKey());
                        jsonObject.put("result", result);
                        jsonObject.put("errorCode", "0");
                        function.onCallBack(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            chosenDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
