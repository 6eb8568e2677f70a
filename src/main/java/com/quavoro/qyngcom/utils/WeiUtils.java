/*
 * Lazily creates and registers one shared WeChat API object for APP_ID and hands it out to
 * callers.
 */
package com.quavoro.qyngcom.utils;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Description: 微信工具类
 */
public class WeiUtils {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static IWXAPI api;

    /**
     * 注册微信
     * @param context
     */
    public static IWXAPI registerWX(Context context){
        // Only the first call creates and registers the API, using its application context; later
        // calls return the cached instance and ignore their context.
        if(null == api) {
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
            api.registerApp(APP_ID);
        }
        return api;
    }


    public static class ShowMsgActivity{
        public static final String SMessage = "showmsg_message";

        public static final String BAThumbData = "showmsg_thumb_data";

        public static final String STitle = "showmsg_title";

    }



}
