/*
 * Starts and stops Baidu location updates and judges whether a fix is usable. start creates a
 * fresh LocationClient with GPS on, bd09ll coordinates, address lookup and a fix every second, and
 * registers the caller's listener on it. stop halts the latest client.
 */
package com.quavoro.qyngcom.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quavoro.qyngcom.base.MApplication;

public class LocationUtil {

    private LocationClient mLocationClient;

    public static boolean isValid(BDLocation bdLocation) {
        int locType = bdLocation.getLocType();
        // A fix of any other type is rejected before the radius is looked at.
        if (locType != BDLocation.TypeCacheLocation
                && locType != BDLocation.TypeNetWorkLocation
                && locType !=  BDLocation.TypeOffLineLocation
                && locType != BDLocation.TypeGpsLocation) {
            return false;
        }
        // Written as !(r < 80), so a radius of 80 or more, or NaN, is rejected: 79.5 passes and 80
        // fails.
        if (!(bdLocation.getRadius() < 80)) {
            return false;
        }
        return true;
    }

    public void start(BDLocationListener mListener) {
        // A new client is created on each call and kept until stop(); the client from this
        // util's previous call is stopped first.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(MApplication.getContext());     //声明LocationClient类


        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setIsNeedAddress(true);
        option.setScanSpan(1000);// 设置定时定位的时间间隔。单位毫秒

        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(mListener);
        mLocationClient.start();
    }

    public void stop() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }
}
