/*
 * Full-screen map for one location. onCreate reads a title, latitude, longitude and address from
 * intent extras, sets the title, places a marker and centres the map on it. After the map reports
 * that it has loaded, addPop reads the marker's position from currentMarker and shows the address
 * in an info window above it, so addOverlay must run before that callback. Tapping the window
 * hides it.
 */
package com.quavoro.qyngcom.ui.circle;

import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;

public class LCZSaleInfoMapActivity extends ToolBarActivity {
    String titel;
    double lat;
    double lon;
    String address;
    TextureMapView mMapView;
    BaiduMap mBaiduMap;

    UiSettings uiSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_nczsaleinfo);
        titel = getIntent().getStringExtra("位置");
        // If the lat or lon extra is missing, it defaults to 0, which puts the marker at 0,0.
        lat = getIntent().getDoubleExtra("lat", 0d);
        lon = getIntent().getDoubleExtra("lon", 0d);
        address = getIntent().getStringExtra("address");
        setTitle(titel);
        initView();
        initMap();
        addOverlay(lat, lon);
    }

    @Override
    public void onDestroy() {
        // The map view is destroyed before the activity's own teardown runs.
        mMapView.onDestroy();
        super.onDestroy();
    }


    private void initView() {

        mMapView = (TextureMapView) findViewById(R.id.mapview);
    }

    private void initMap() {

        mBaiduMap = mMapView.getMap();

        uiSettings = mBaiduMap.getUiSettings();
        // The child at index 1 is hidden only when it is an ImageView or ZoomControls.
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls))
            child.setVisibility(View.INVISIBLE);

        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
        mBaiduMap.getMinZoomLevel();
        // The listener returns false, so it does not consume touches and they still reach the map;
        // no gestures are switched off here.
        mMapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        // addPop runs once the map has loaded, using the address read in onCreate.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                addPop(address);
            }
        });

    }

    private Marker currentMarker;

    public void addOverlay(double lat, double lon) {
        LatLng llA = new LatLng(lat, lon);
        BitmapDescriptor bdA = BitmapDescriptorFactory
                .fromResource(R.drawable.sign_in_icon_map_red);
        MarkerOptions ooA = new MarkerOptions().position(llA).icon(bdA)
                .draggable(true);
        // The returned overlay is cast to Marker and kept, so addPop can read its position later.
        currentMarker = (Marker) mBaiduMap.addOverlay(ooA);
        // 将地图中心移到标记点
        LatLng cenpt = new LatLng(lat, lon);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(cenpt).zoom(14F).build());
        mBaiduMap.setMapStatus(mapStatusUpdate);

    }

    public void addPop(String s) {
        LatLng ll = currentMarker.getPosition();
        Projection p = mBaiduMap.getProjection();
        // The marker position is converted to a screen point and back again, so popLatLng is that
        // position at the pixel where the marker is drawn.
        Point popPoint = p.toScreenLocation(ll);
        LatLng popLatLng = p.fromScreenLocation(popPoint);
        View inflate = LinearLayout.inflate(this, R.layout.item_pop_map, null);
        TextView tv = (TextView) inflate.findViewById(R.id.tv_maprecord);
        tv.setText(s);
        BitmapDescriptor bdInfo = BitmapDescriptorFactory
                .fromView(inflate);
        // -74 is passed as the window's vertical offset from popLatLng. The click listener hides
        // the window, and nothing in this class shows it again.
        InfoWindow mInfoWindow = new InfoWindow(bdInfo, popLatLng, -74, new InfoWindow.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick() {
                mMapView.getMap().hideInfoWindow();

            }
        });
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

}
