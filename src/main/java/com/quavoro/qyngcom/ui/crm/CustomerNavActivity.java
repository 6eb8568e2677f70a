/*
 * Shows a customer's position as a pin on a map, tracks the device once a second after the
 * fine-location permission is granted, and joins the two points with a dotted line. The customer
 * comes from a CustomerAddress extra read in initData. Each fix goes through MyLocationListenner,
 * which updates the device marker and, for validated fixes, closes the progress dialog and adjusts
 * the camera. endClick passes the last validated device position and the customer position to a
 * DialogMapSelect, pausing updates while it is open. The pin and the line are each replaced rather
 * than added to, so at most one of each is on the map.
 */
package com.quavoro.qyngcom.ui.crm;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.quavoro.kit.utils.EasyPermissions;
import com.quavoro.kit.utils.util.SystemUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.RootActivity;
import com.quavoro.qyngcom.dialog.DialogMapSelect;
import com.quavoro.qyngcom.utils.LocationUtil;
import com.quavoro.qyngcom.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 客户地图导航
 */
public class CustomerNavActivity extends RootActivity implements View.OnClickListener {

    /**
     * Extras key whose value must be a CustomerAddress. If it is missing, no pin is placed and
     * endClick only reports that the customer position is unknown.
     */
    public static final String INTENT_KEY_MAP_INFO = "intent_key_map_info";


    private BaiduMap mBaiduMap;
    private MapView mMapView;
    private LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Starts true so the first validated fix centers the map. initData clears it when the customer
     * has coordinates, so the camera stays on the customer.
     */
    private boolean isFirstLoc = true;
    /**
     * Makes sure zoomToSpan runs at most once, on the first validated fix.
     */
    private boolean isToCenter = false;

    /**
     * Latest fix whether or not it passed LocationUtil.isValid. It feeds the device marker, the
     * line and toMyLocation.
     */
    private MyLocationData myLocationData;
    /**
     * Last fix that passed LocationUtil.isValid. Only this value is handed to DialogMapSelect.
     */
    private MyLocationData validLocationData;
    /**
     * Null until setCustomAddressMark runs. While it is null, no line is drawn and zoomToSpan does
     * nothing.
     */
    private MyLocationData customerLocation;
    private Overlay addressOverlay;
    private Overlay lineOverlay;

    private ProgressDialog mProgressDialog;

    private ImageButton imgBtnBack;
    private TextView tvBaseAddress;
    private TextView tvDetailAddress;

    private CustomerAddress oldAddress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_customer_map_nav);
        imgBtnBack = ((ImageButton) findViewById(R.id.imgbtn_back));
        mMapView = (MapView) findViewById(R.id.bmapView);
        tvBaseAddress = (TextView) findViewById(R.id.tv_base_address);
        tvDetailAddress = (TextView) findViewById(R.id.tv_detail_address);
        // initMap must run first because initData may place the pin and move the camera through
        // mBaiduMap.
        initMap();
        initData();

        EasyPermissions.EasyParam param = new EasyPermissions.EasyParam();
        param.onResumeCheck = true;
        param.openSetting = true;
        param.permission = Manifest.permission.ACCESS_FINE_LOCATION;
        // The location client is started only in the granted branch. Without the grant no fixes
        // arrive and the progress dialog opened in initMap stays up until the user cancels it.
        checkPermission(param, new EasyPermissions.RequestPermissionsCallBack() {
            @Override
            public void onRequestResult(String permission, boolean granted) {
                if (granted) {
                    startLocation();
                }
            }
        });
        imgBtnBack.setOnClickListener(CustomerNavActivity.this);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            oldAddress = (CustomerAddress) bundle.getSerializable(INTENT_KEY_MAP_INFO);
            if (oldAddress == null)
                return;
            tvBaseAddress.setText(oldAddress.baseAddress);
            tvDetailAddress.setText(oldAddress.detailAddress);
            // A coordinate of 0 counts as absent, so both must be nonzero. For example, Latitude
            // 36.1 with Longitude 0 shows the address text but places no pin.
            if (oldAddress.Latitude != 0 && oldAddress.Longitude != 0) {
                isFirstLoc = false;
                setCustomAddressMark(oldAddress.Latitude, oldAddress.Longitude);
                toMapCenter(oldAddress.Latitude, oldAddress.Longitude);
            }

        }
    }

    /**
     * Sets up the map and a location client using GPS, bd09ll coordinates and a 1000 ms scan
     * interval. The client is not started here; that waits for the permission callback.
     */
    private void initMap() {
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);// 地图缩放控件
        LatLng QINGDAO = new LatLng(36.080931, 120.394314);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(QINGDAO, 18.0f));// 设置缩放比例
        mBaiduMap.setMyLocationEnabled(true);
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        showGPSProgressDialog("正在定位...");
    }

    @Override
    public void onClick(View v) {
        if (v == imgBtnBack)
            finish();
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops updates and unregisters the listener before the map is destroyed, so no late fix
        // reaches a destroyed map. The dialog is dismissed so its window is not left attached.
        super.onDestroy();
        stopLocation();
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(myListener);
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }


    private void startLocation() {
        // The isStarted checks make startLocation and stopLocation safe to call repeatedly;
        // endClick relies on this.
        if (mLocClient != null && !mLocClient.isStarted()) {
            mLocClient.start();
        }
    }

    private void stopLocation() {
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
        }
    }

    /**
     * Fits the camera to the box spanning the customer and the device, sized to the screen. It
     * reads myLocationData without a null check; its only caller runs right after that field is
     * assigned.
     */
    private void zoomToSpan() {
        if (customerLocation != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            //包含指定的经纬度位置
            builder.include(new LatLng(customerLocation.latitude, customerLocation.longitude));
            builder.include(new LatLng(myLocationData.latitude, myLocationData.longitude));
            MapStatusUpdate update =
                    MapStatusUpdateFactory.newLatLngBounds(builder.build(),
                            SystemUtils.GetScreenWidth(CustomerNavActivity.this),
                            SystemUtils.GetScreenHeight(CustomerNavActivity.this));
            mBaiduMap.setMapStatus(update);
        }
    }

    /**
     * Removes the previous pin before adding a new one. It also stores the point as
     * customerLocation for drawLine, zoomToSpan and endClick.
     */
    private void setCustomAddressMark(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);

        if (addressOverlay != null) {
            addressOverlay.remove();
        }

        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.map_pin);
        OverlayOptions overlayOptions = new MarkerOptions()
                .position(latLng)
                .icon(bitmap)
                .anchor(0.289f, 1.0f)
                .animateType(MarkerOptions.MarkerAnimateType.grow)
                .zIndex(9);
        addressOverlay = mBaiduMap.addOverlay(overlayOptions);
        customerLocation = new MyLocationData.Builder()
                .direction(100).latitude(latitude)
                .longitude(longitude).build();
    }


    /**
     * 移动到我的位置
     *
     * @param view
     */
    public void toMyLocation(View view) {
        // Does nothing until the first fix has set myLocationData.
        if (myLocationData != null)
            toMapCenter(myLocationData.latitude, myLocationData.longitude);
    }

    /**
     * 百度定位回调
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || mMapView == null || mBaiduMap == null) {
                return;
            }
            myLocationData = new MyLocationData.Builder()
                    .accuracy(location.getRadius()).direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(myLocationData);


            if (LocationUtil.isValid(location)) {
                validLocationData = myLocationData;
                // The dialog is dismissed once and the field is nulled, so later valid fixes skip
                // this step.
                if (!isFinishing() && mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
                if (isFirstLoc) {
                    isFirstLoc = false;
                    toMapCenter(myLocationData.latitude, myLocationData.longitude);
                }

                if (!isToCenter) {
                    isToCenter = true;
                    zoomToSpan();
                }

            }

            // The line is redrawn from the newest fix even if it failed validation, replacing the
            // previous line.
            if (customerLocation != null) {
                drawLine(new LatLng(myLocationData.latitude,
                                myLocationData.longitude),
                        new LatLng(customerLocation.latitude,
                                customerLocation.longitude));

            }


        }
    }

    /**
     * Reports whichever position is missing and resumes updates. Otherwise it opens the map
     * selection with the validated device position and the customer position. Updates are resumed
     * only if they were running before, so a denied permission does not start them.
     */
    public void endClick(View view) {
        // Updates stop here and are restarted once no dialog is showing.
        final boolean wasStarted = mLocClient != null && mLocClient.isStarted();
        stopLocation();
        if (customerLocation == null) {
            ToastUtil.showLong("未获取到该客户的地理位置信息！");
            if (wasStarted) startLocation();
        } else if (validLocationData == null) {
            ToastUtil.showLong("未获取到当前位置的地理位置信息！");
            if (wasStarted) startLocation();
        } else {
            DialogMapSelect dialogMapSelect = new DialogMapSelect(this,
                    validLocationData.latitude,
                    validLocationData.longitude,
                    customerLocation.latitude,
                    customerLocation.longitude);
            dialogMapSelect.show();
            // The listener is attached after show, so updates resume when the dialog is dismissed
            // by any means.
            dialogMapSelect.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (wasStarted) startLocation();
                }
            });
        }
    }


    /**
     * Only the target is set on the builder, so the animation just recenters the map on the given
     * point.
     */
    private void toMapCenter(double latitude, double longitude) {
        LatLng ll = new LatLng(latitude, longitude);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                .newMapStatus(builder.build()));
    }


    private void drawLine(LatLng startLatLng, LatLng endLatLng) {
        if (lineOverlay != null) {
            lineOverlay.remove();
        }
        List<LatLng> points = new ArrayList<LatLng>();
        points.add(startLatLng);
        points.add(endLatLng);
        // Both points are given, so the line is a single dotted segment five pixels wide from the
        // device to the customer.
        PolylineOptions polylineOptions = new PolylineOptions().width(5).dottedLine(true)
                .color(getResources().getColor(R.color.u_type_klhy))
                .points(points);
        lineOverlay = mBaiduMap.addOverlay(polylineOptions);
    }

    /**
     * 显示GPS定位对话框
     *
     * @param message 对话框提示信息
     */
    private void showGPSProgressDialog(String message) {
        // Reuses one dialog. A showing dialog is dismissed and shown again with the new message;
        // it stays cancelable so the user can close it before a fix arrives.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setMessage(message);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }


    /**
     * Serializable payload for INTENT_KEY_MAP_INFO. Only the two address strings and the
     * coordinates are read here, and zero coordinates mean no position.
     */
    public static class CustomerAddress implements Serializable {
        private static final long serialVersionUID = 8185601260610255711L;

        public String baseAddress;
        public String detailAddress;
        public String province;
        public String city;
        public String district;
        public double Latitude;
        public double Longitude;
    }
}
