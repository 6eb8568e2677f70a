package com.baidu.mapapi.clusterutil.clustering;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Baidu map cluster utility's manager, written from the app's calls. It keeps
 * the items it is given; cluster() groups them (each item not yet grouped takes every other
 * ungrouped item less than maxDistanceAtZoom pixels away at the map's current zoom) and replaces
 * the markers it drew last time: one marker per lone item with the item's own icon, and one
 * marker showing the count per group. Set as the map's marker click listener, it reports taps on
 * its markers to the cluster or item click listener.
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMarkerClickListener {

    /** Told when a group marker is tapped. */
    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    /** Told when a lone item's marker is tapped. */
    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(Marker marker, T item);
    }

    private final Context context;
    private final BaiduMap map;
    private final List<T> items = new ArrayList<>();
    private final Map<Marker, Cluster<T>> drawn = new HashMap<>();
    private int maxDistanceAtZoom = 100;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> itemClickListener;

    public ClusterManager(Context context, BaiduMap map) {
        this.context = context;
        this.map = map;
    }

    public void addItems(Collection<T> newItems) {
        items.addAll(newItems);
    }

    public void clearItems() {
        items.clear();
    }

    /** Items closer than this many pixels are grouped. */
    public void setMaxDistanceAtZoom(int distance) {
        maxDistanceAtZoom = distance;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    public void cluster() {
        for (Marker marker : drawn.keySet()) {
            marker.remove();
        }
        drawn.clear();
        double metresPerPixel = Math.pow(2, 18 - map.getMapStatus().zoom);
        double reach = maxDistanceAtZoom * metresPerPixel;
        boolean[] grouped = new boolean[items.size()];
        for (int i = 0; i < items.size(); i++) {
            if (grouped[i]) {
                continue;
            }
            Cluster<T> cluster = new Cluster<>();
            cluster.items.add(items.get(i));
            grouped[i] = true;
            for (int j = i + 1; j < items.size(); j++) {
                if (!grouped[j] && DistanceUtil.getDistance(items.get(i).getPosition(),
                        items.get(j).getPosition()) < reach) {
                    cluster.items.add(items.get(j));
                    grouped[j] = true;
                }
            }
            MarkerOptions options = new MarkerOptions().position(cluster.getPosition());
            if (cluster.items.size() == 1) {
                options.icon(cluster.items.get(0).getBitmapDescriptor(context));
            } else {
                TextView count = new TextView(context);
                count.setText(String.valueOf(cluster.items.size()));
                count.setGravity(Gravity.CENTER);
                count.setTextColor(Color.WHITE);
                count.setBackgroundColor(0xff3a8ee6);
                options.icon(BitmapDescriptorFactory.fromView(count));
            }
            drawn.put((Marker) map.addOverlay(options), cluster);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = drawn.get(marker);
        if (cluster == null) {
            return false;
        }
        if (cluster.items.size() == 1) {
            return itemClickListener != null && itemClickListener.onClusterItemClick(marker, cluster.items.get(0));
        }
        return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
    }
}
