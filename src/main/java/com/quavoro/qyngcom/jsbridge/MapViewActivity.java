/*
 * Displays a single location on a Baidu map fragment, taking latitude, longitude and title from
 * the launching Intent's extras. onCreate loads the layout, takes the BaiduMap from the fragment,
 * registers itself for marker clicks, and then calls initData. initData centers the map at zoom 18
 * and places the markers. Tapping the titled marker opens an info window showing the title and a
 * navigation text that only shows a toast. The static me field gives other code access to the live
 * instance.
 */
package com.quavoro.qyngcom.jsbridge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.utils.ToastUtils;
import com.quavoro.jsbridge.ui.BridgeBaseActivity;
import com.quavoro.jsbridgetlib.R;

public class MapViewActivity extends BridgeBaseActivity implements OnMarkerClickListener {
    private Marker mMarker;
    private InfoWindow mInfoWindow;
    /**
     * Holds the most recently created instance until it is destroyed.
     */
    static MapViewActivity me;

    private BaiduMap mBaiduMap = null;
    BitmapDescriptor locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_loc);
    LatLng center;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bridge_activity_mapview);
        me = this;
        SupportMapFragment mSupportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mBaiduMap = mSupportMapFragment.getBaiduMap();
        mBaiduMap.setOnMarkerClickListener(this);
        initData();

    }

    @Override
    protected void onDestroy() {
        // Clears the reference only if it still points here, so destroying an older instance does
        // not drop a newer one.
        if (me == this) {
            me = null;
        }
        super.onDestroy();
    }

    private void initData() {
        String titel = "";
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // Bundle.getFloat returns 0.0f for a missing key, so absent coordinates place the
            // point at 0,0. A float keeps about seven significant digits of each coordinate.
            float lat = bundle.getFloat("lat");
            float lot = bundle.getFloat("lot");
            titel = bundle.getString("titel");
            center = new LatLng(lat, lot);
        }

        MapStatus mMapStatus = new MapStatus.Builder().target(center).zoom(18).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
        // setPoint adds a plain marker at the center. The titled, clickable mMarker is added next
        // at the same spot with zIndex 5.
        setPoint(center);

        OverlayOptions option = new MarkerOptions().position(center).icon(locationIcon).zIndex(5);
        mMarker = (Marker) mBaiduMap.addOverlay(option);
        mMarker.setTitle(titel);

    }


    private void setPoint(LatLng latLng) {

        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_loc);
        MarkerOptions options = new MarkerOptions().position(latLng).icon(bitmap);
        mBaiduMap.addOverlay(options);
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        // Only the titled marker opens the info window. Taps on the plain marker added by setPoint
        // are ignored here.
        if (marker == mMarker) {
            View view = LayoutInflater.from(MapViewActivity.this).inflate(R.layout.bridge_map_pop, null);

            final TextView tv_titel = (TextView) view.findViewById(R.id.tv_titel);
            final TextView tv_nav = (TextView) view.findViewById(R.id.tv_nav);

            final LatLng ll = marker.getPosition();
            tv_titel.setText(marker.getTitle());

            tv_nav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ToastUtils.showShortToast(MapViewActivity.this, "点击了导航");
                }

            });
            // Places the inflated view at the marker's position, shifted by -80 on the y axis.
            mInfoWindow = new InfoWindow(view, ll, -80);
            mBaiduMap.showInfoWindow(mInfoWindow);
        }
        return false;
    }
}
