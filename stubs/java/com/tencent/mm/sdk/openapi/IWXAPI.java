package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the old WeChat SDK's API handle, written from the app's calls.
 */
public interface IWXAPI {

    /** Registers the app with WeChat; false when WeChat is not installed. */
    boolean registerApp(String appId);
}
