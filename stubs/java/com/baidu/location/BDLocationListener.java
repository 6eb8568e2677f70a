package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener, written from the app's calls: told each fix.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
