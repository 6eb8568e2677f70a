/*
 * Replaces the navigation menu with the items sent from JavaScript. Each entry of items becomes a
 * MenuModle with text, id and iconId, and the whole list goes to BridgeBaseActivity.setMenu in one
 * call. Nothing is replied.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;

import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.model.MenuModle;
import com.quavoro.jsbridge.ui.BridgeBaseActivity;
import com.quavoro.jsbridge.utils.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavSetMenuHandler extends BridgeHandler {
    public NavSetMenuHandler(Context context) {
        super(context);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        L.i(data);
        try {

            JSONObject object = new JSONObject(data);
            // backgroundColor and items are both required; missing either aborts the update.
            String backgroundColor = object.getString("backgroundColor");
            JSONArray array = object.getJSONArray("items");

            List<MenuModle> modles = new ArrayList<>();
            if (array!= null)
            for (int i = 0; i < array.length(); i++) {
                MenuModle modle = new MenuModle();
                JSONObject o = array.getJSONObject(i);
                // Every item needs text, an integer id and iconId. One bad item aborts the loop,
                // and because setMenu runs after it, no partial list is applied.
                modle.setText(o.getString("text"));
                modle.setId(o.getInt("id"));
                modle.setIconId(o.getString("iconId"));
                modles.add(modle);
            }
            ((BridgeBaseActivity) context).setMenu(modles);

        } catch (JSONException e) {
            // Failures are logged through L with the exception text rather than a stack trace.
            L.i("setMenu failed: " + e.toString());
        }
    }
}
