package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu search SDK's nearby-search order, written from the app's calls.
 */
public enum PoiSortType {
    distance_from_near_to_far
}
