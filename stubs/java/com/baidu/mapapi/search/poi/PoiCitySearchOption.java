package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu search SDK's in-city search request, written from the app's calls.
 */
public class PoiCitySearchOption {

    String city;
    String keyword;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
