package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK's PoiDetailResult, written from the app's calls (the
 * app only receives it in its listener; nothing here asks for one).
 */
public class PoiDetailResult extends SearchResult {
}
