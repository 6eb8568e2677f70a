/*
 * Hands an approval record chosen in the web page back to the native screen that opened it. The
 * page's "data" string is parsed into a RelateApproveModel and put in a result intent, and the
 * hosting Activity finishes with RESULT_OK. The page's callback is never invoked.
 */
package com.quavoro.qyngcom.jsbridge.bridgehandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.qyngcom.model.entity.RelateApproveModel;
import com.quavoro.qyngcom.utils.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RelateApproveHandler extends BridgeHandler {
    private Context context;

    public RelateApproveHandler(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        RelateApproveModel relateApproveModel = null;
        try {
            JSONObject object = new JSONObject(data);
            String str = object.getString("data");
            relateApproveModel = GsonUtils.parseJson(str, RelateApproveModel.class);
        } catch (JSONException e) {
            // If the JSON is malformed or lacks "data", the model stays null and the Activity
            // still finishes with RESULT_OK.
            e.printStackTrace();
        }
        Activity aContext = (Activity) context;
        Intent intent = new Intent();
        intent.putExtra("RelateApproveModel", relateApproveModel);
        aContext.setResult(Activity.RESULT_OK, intent);
        aContext.finish();
    }
}
