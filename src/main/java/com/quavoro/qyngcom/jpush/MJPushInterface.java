/*
 * Exposes static push calls that take a Context or flag, plus the JPUSH broadcast action name. As
 * shown, each method body is empty and isPushStopped always reports false.
 */
package com.quavoro.qyngcom.jpush;

import android.content.Context;

public class MJPushInterface {

    public final static String JPUSH_BROADCAST_ACTION = "JPUSH";

    public static void setAlias(Context context, int id, String member) {

    }

    public static void init(Context context) {
    }

    public static boolean isPushStopped(Context context) {
        return false;
    }

    public static void resumePush(Context context) {
    }

    public static void setDebugMode(boolean b) {
    }

    public static void stopPush(Context context) {
    }


}
