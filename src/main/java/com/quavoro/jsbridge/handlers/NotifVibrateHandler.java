/*
 * Vibrates the device for a number of milliseconds sent by JavaScript, then answers the callback
 * with a fixed plain-text string.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;
import android.os.Vibrator;

import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：JS调用本地震动
  */


public class NotifVibrateHandler extends BridgeHandler {
    public NotifVibrateHandler(Context context) {
        super(context);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        L.i(data);
        // Boxed only to allow the null start; it is unboxed when passed to vibrate.
        Long time = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A missing or non-numeric duration throws JSONException. The exception is caught, and
            // then there is no vibration and no callback.
            time = jsonObject.getLong("duration");
            vibrate(context,time);
            // The reply is plain text, not the JSON shape used by the other handlers.
            function.onCallBack("submitFromWeb exe, response data from Java");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param mContext   上下文
     * @param milisecond 震动的时长，单位是毫秒
     */
    public static void vibrate(Context mContext, long milisecond) {
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrator.vibrate needs the VIBRATE permission. Without it, a SecurityException escapes
        // the handler, because only JSONException is caught.
        vibrator.vibrate(milisecond);
    }
}
