package com.baidu.mapapi.clusterutil.clustering;

import android.content.Context;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map cluster utility's item type, written from the app's calls: what
 * ClusterManager places on the map, by its position and with its own icon (the app's mark
 * entities declare both).
 */
public interface ClusterItem {

    LatLng getPosition();

    BitmapDescriptor getBitmapDescriptor(Context context);
}
