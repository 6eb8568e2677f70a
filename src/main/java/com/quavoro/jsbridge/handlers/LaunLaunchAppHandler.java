/*
 * Launches another app for JavaScript, either by package name or at a given activity. It replies
 * with whether that package was installed when the call was made.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.utils.ActivityUtils;
import com.blankj.utilcode.utils.AppUtils;
import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动指定app
 */
public class LaunLaunchAppHandler extends BridgeHandler {
    public LaunLaunchAppHandler(Context context) {
        super(context);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        L.i(data);
        try {
            JSONObject object = new JSONObject(data);
            String app = object.getString("app");
            // optString returns an empty string when activity is absent, which makes the check
            // below launch the app's default entry instead. The app key itself is required.
            String activity = object.optString("activity");
            // The install check runs before the launch attempt, and the launch is attempted
            // whatever it returns. For a package that is not installed the reply is
            // {"result":{"result":false}, "errorCode":"0"}.
            final boolean isInstallApp = AppUtils.isInstallApp(context, app);

            if (!TextUtils.isEmpty(activity))
                ActivityUtils.launchActivity(context, app, activity);
            else
                AppUtils.launchApp(context, app);

            try {
                JSONObject object1 = new JSONObject();
                object1.put("result", isInstallApp);
                function.onCallBack("{\"result\":" + object1.toString() + ", \"errorCode\":\"0\"}");

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
            // A parse failure, such as a missing app key, skips both launching and replying.
            e.printStackTrace();
        }

    }
}
