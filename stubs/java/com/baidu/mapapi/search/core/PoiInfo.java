package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu search SDK's place entry, written from the app's calls.
 */
public class PoiInfo {

    public String name;
    public String uid;
    public String address;
    public String city;
    public String postCode;
    public LatLng location;
}
