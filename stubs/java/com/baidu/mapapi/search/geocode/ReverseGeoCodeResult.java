package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK's coordinate-to-address result, written from the app's calls.
 */
public class ReverseGeoCodeResult extends SearchResult {

    /** The administrative parts of the address. */
    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
    }

    LatLng location;
    AddressComponent addressDetail;
    String businessCircle;
    String address;

    public LatLng getLocation() {
        return location;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public String getBusinessCircle() {
        return businessCircle;
    }

    /** The full address of the point. */
    public String getAddress() {
        return address;
    }
}
