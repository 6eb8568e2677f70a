/*
 * Shows a centred toast after a delay requested by JavaScript; the callback is never called.
 * Because of the main-looper post, the handler can be invoked from any thread.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.utils.L;

import org.json.JSONObject;

public class NotifToastHandler extends BridgeHandler {
    public NotifToastHandler(Context context) {
        super(context);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        L.i(data);
        try {
            JSONObject msg = new JSONObject(data);
            final String text = msg.getString("text");
            // duration is a JSON number compared against 2 below; it is not passed to the toast as
            // a time.
            final int duration = msg.getInt("duration");
            // delay is required, like text and duration. Any missing key is caught by the broad
            // catch, and then no toast is scheduled.
            long delay = msg.getLong("delay");
            // delay is in milliseconds: the toast is posted to the main thread to appear that much
            // later, and the calling thread goes on at once.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only two toast lengths exist: a duration of 3 gives LENGTH_LONG, while 2 or
                    // less, including 0 or negative values, gives LENGTH_SHORT.
                    if(duration > 2){
                        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                    }else{
                        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                    }
                }
            }, delay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
