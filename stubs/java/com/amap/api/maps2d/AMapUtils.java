package com.amap.api.maps2d;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.RoutePara;

/**
 * Stand-in for the AMap 2D SDK's app helpers, written from the app's calls: hands a driving route
 * to the installed AMap app (an ACTION_VIEW androidamap://route link, package
 * com.autonavi.minimap), and sends the user to the app store page of the AMap app.
 */
public class AMapUtils {

    public static void openAMapDrivingRoute(RoutePara para, Context context) throws AMapException {
        if (para == null || para.getStartPoint() == null || para.getEndPoint() == null) {
            throw new AMapException("起点或终点坐标无效");
        }
        Uri uri = Uri.parse("androidamap://route?sourceApplication=" + Uri.encode(context.getPackageName())
                + point("s", para.getStartPoint(), para.getStartName())
                + point("d", para.getEndPoint(), para.getEndName())
                + "&dev=0&t=0");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.autonavi.minimap");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            throw new AMapException("移动设备上未安装高德地图或高德地图版本较旧");
        }
    }

    public static void getLatestAMapApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.autonavi.minimap"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static String point(String prefix, LatLng point, String name) {
        return "&" + prefix + "lat=" + point.latitude + "&" + prefix + "lon=" + point.longitude
                + "&" + prefix + "name=" + Uri.encode(name == null ? "" : name);
    }
}
