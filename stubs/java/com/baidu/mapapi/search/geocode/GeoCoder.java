package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.DevicePlace;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK's geocoder, written from the app's calls. There is no search
 * service, so a reverse geocode answers from the configured place (com.baidu.location.DevicePlace:
 * the JVM properties location.province, location.city, location.district,
 * location.businessCircle and location.address): the result's location is the point asked about, its address parts are
 * the configured ones. A request without a point answers RESULT_NOT_FOUND. The answer is posted
 * to the main looper, as the SDK answers asynchronously.
 */
public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        if (option == null || option.location == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.location = option.location;
            ReverseGeoCodeResult.AddressComponent component = new ReverseGeoCodeResult.AddressComponent();
            component.province = DevicePlace.province();
            component.city = DevicePlace.city();
            component.district = DevicePlace.district();
            result.addressDetail = component;
            result.businessCircle = DevicePlace.businessCircle();
            result.address = DevicePlace.address();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /**
     * Releases the search: results still pending reach no listener.
     */
    public void destroy() {
        listener = null;
    }
}
