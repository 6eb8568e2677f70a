/*
 * Opens a link requested by the web page in CircleProcessActivity. When the link points at one of
 * the app's configured servers, the session token is appended as a query parameter. The page's
 * callback is never invoked.
 */
package com.quavoro.qyngcom.jsbridge.bridgehandler;

import android.content.Context;
import android.content.Intent;

import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.utils.L;
import com.quavoro.qyngcom.CircleProcessActivity;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;

import org.json.JSONObject;

public class UtilOpenLinkHandler extends BridgeHandler {
    public UtilOpenLinkHandler(Context context) {
        super(context);
    }

    public CallBackFunction backFunction;

    @Override
    public void handler(String data, CallBackFunction function) {
        L.i(data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            // getString throws when "url" is missing; the catch below then logs it and no page
            // opens.
            String url = jsonObject.getString("url");
            String token = MApplication.getToken();
            String tempUrl = url;
            // the session token goes only to the app's own servers
            boolean ownServer = false;
            for (String server : new String[]{API.getIP(), API.getIP2(), API.getIpCoupon(), API.getActivationIp(),
                    API.getCustomerClientIp(), API.getCustomerManageIp(), API.getStockIP()}) {
                // Each prefix gets a trailing "/", so a host that only begins with the server's
                // text, such as server + ".other", does not match.
                ownServer |= url.startsWith(server + "/");
            }
            if (ownServer) {
                // The separator depends on whether a query already exists: S/a?x=1 becomes
                // S/a?x=1&token=T, while S/a becomes S/a?token=T.
                if (url.contains("?")) {
                    tempUrl = url + "&token=" + token;
                } else {
                    tempUrl = url + "?token=" + token;
                }
            }
            Intent webIntent = new Intent(context, CircleProcessActivity.class);
            webIntent.putExtra("url", tempUrl);
            context.startActivity(webIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
