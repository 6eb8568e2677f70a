package com.baidu.mapapi.utils.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's route launcher, written from the app's calls: hands a driving
 * route to the installed Baidu Map app with an ACTION_VIEW intent (package com.baidu.BaiduMap,
 * a baidumap://map/direction link with origin, destination and mode=driving).
 */
public class BaiduMapRoutePlan {

    public static boolean openBaiduMapDrivingRoute(RouteParaOption option, Context context) {
        if (option == null || option.startPoint == null || option.endPoint == null) {
            return false;
        }
        String uri = "baidumap://map/direction?origin=" + place(option.startPoint, option.startName)
                + "&destination=" + place(option.endPoint, option.endName) + "&mode=driving";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage("com.baidu.BaiduMap");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    private static String place(LatLng point, String name) {
        String latlng = "latlng:" + point.latitude + "," + point.longitude;
        return Uri.encode(name == null ? latlng : latlng + "|name:" + name, ":,|");
    }
}
