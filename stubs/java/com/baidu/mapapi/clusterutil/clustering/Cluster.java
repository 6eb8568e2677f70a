package com.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Baidu map cluster utility's cluster, written from the app's calls: items that
 * ClusterManager grouped, at the mean of their positions.
 */
public class Cluster<T extends ClusterItem> {

    final List<T> items = new ArrayList<>();

    Cluster() {
    }

    public LatLng getPosition() {
        double lat = 0;
        double lng = 0;
        for (T item : items) {
            lat += item.getPosition().latitude;
            lng += item.getPosition().longitude;
        }
        return new LatLng(lat / items.size(), lng / items.size());
    }
}
