package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's initializer, written from the app's calls. The real SDK loads
 * its native map engine and checks the app key here; the stand-in has no engine and no key to
 * check, so there is nothing to set up.
 */
public class SDKInitializer {

    public static void initialize(Context appContext) {
    }
}
