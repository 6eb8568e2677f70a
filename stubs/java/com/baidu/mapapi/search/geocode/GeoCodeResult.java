package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK's address-to-coordinate result, written from the app's calls
 * (the app only receives it in its listener; nothing here asks for one).
 */
public class GeoCodeResult extends SearchResult {
}
