package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu search SDK's place search listener, written from the app's calls.
 */
public interface OnGetPoiSearchResultListener {

    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiDetailResult(PoiDetailSearchResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
