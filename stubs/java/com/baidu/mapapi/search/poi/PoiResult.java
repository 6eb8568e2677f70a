package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Stand-in for the Baidu search SDK's place search result, written from the app's calls.
 */
public class PoiResult extends SearchResult {

    List<PoiInfo> pois;

    /** The places found; null when none was. */
    public List<PoiInfo> getAllPoi() {
        return pois;
    }
}
