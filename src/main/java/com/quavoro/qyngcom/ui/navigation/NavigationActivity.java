/*
 * Shows a Baidu map centred on the device, displays its address and coordinates, and lets the user
 * pick a destination to navigate to. Each location fix reaches MyLocationListenner, which redraws
 * the map markers, recentres the map until a fix passes LocationUtil.isValid, and stores the
 * position in startlot/startlat. The search button opens NavigationSearchActivity with request
 * code 10, or the login screen if there is no user model. Its result fills stoplat/stoplot, shows
 * start and stop coordinates and drops a destination marker. onDestroy sets mMapView to null,
 * which tells the listener to ignore later fixes.
 */
package com.quavoro.qyngcom.ui.navigation;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.BaiDuMapNavActivity;
import com.quavoro.qyngcom.LoginActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.NavigationHis;
import com.quavoro.qyngcom.utils.LocationUtil;
import com.quavoro.uihelper.window.Alert;

/**
 * 导航
 */
public class NavigationActivity extends BaiDuMapNavActivity implements
        View.OnClickListener {
    TextView tv_adress, tv_startlot, tv_startlat, tv_stoplot, tv_stoplat,
            tv_begin, tv_lot, tv_lat;
    TextView tv_search;
    ImageButton imgbtn_left;
    MapView mMapView = null;
    BaiduMap mBaiduMap;
    public MyLocationListenner myListener = new MyLocationListenner();
    NavigationHis model;
    LinearLayout ll_goto, ll_now;
    RelativeLayout rl_search;
    boolean canToMapCenter = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status bar flag is only applied on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Window features must be requested before setContentView adds content, so this call stays
        // ahead of it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        hideBar();
        initview();
        initmap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Re-enables the begin button each time the screen returns to the foreground.
        tv_begin.setEnabled(true);
    }


    //初始化基本的界面
    private void initview() {
        imgbtn_left = (ImageButton) findViewById(R.id.imgbtn_left);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_startlot = (TextView) findViewById(R.id.tv_startlot);
        tv_startlat = (TextView) findViewById(R.id.tv_startlat);
        tv_stoplot = (TextView) findViewById(R.id.tv_stoplot);
        tv_stoplat = (TextView) findViewById(R.id.tv_stoplat);
        tv_begin = (TextView) findViewById(R.id.tv_begin);
        tv_adress = (TextView) findViewById(R.id.tv_adress);
        tv_lot = (TextView) findViewById(R.id.tv_lot);
        tv_lat = (TextView) findViewById(R.id.tv_lat);
        ll_goto = (LinearLayout) findViewById(R.id.ll_goto);
        ll_now = (LinearLayout) findViewById(R.id.ll_now);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        imgbtn_left.setOnClickListener(this);
        tv_begin.setOnClickListener(this);
        tv_search.setOnClickListener(this);
    }

    private void initmap() {
        mMapView = (MapView) findViewById(R.id.locmap);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.getMinZoomLevel();
        mMapView.showZoomControls(false);
        // No fixes reach the map until this listener is registered on the location client.
        mLocClient.registerLocationListener(myListener);
    }

    @Override
    public void onClick(View view) {
        if (view == imgbtn_left) {
            finish();
        } else if (view == tv_begin) {
            // goToNav works from the start and stop coordinate fields that the listener and
            // onActivityResult keep filled.
            goToNav();
        } else if (view == tv_search) {
            goToSearch();
        }
    }

    private void goToSearch() {
        // Only logged-in users reach the search screen, which reads the user id to load history;
        // otherwise the login screen opens instead.
        if (MApplication.getUsermodel() != null) {
            Intent intent = new Intent(NavigationActivity.this, NavigationSearchActivity.class);
            startActivityForResult(intent, 10);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            startActivity(new Intent(NavigationActivity.this, LoginActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any RESULT_OK result is read as a NavigationHis
        // stored under the key NavigationHis.getSerialversionuid().
        if (resultCode == RESULT_OK) {
            Bundle mbundle = data.getExtras();
            model =
                    (NavigationHis) mbundle.getSerializable
                            (NavigationHis.getSerialversionuid());
            if (model != null) {
                // Swaps the current-location panel for the start/destination panel.
                ll_goto.setVisibility(View.VISIBLE);
                ll_now.setVisibility(View.GONE);
                // The model's lat feeds stoplat and its lot feeds stoplot; the labels show lot as
                // longitude and lat as latitude.
                stoplat = model.getLat();
                stoplot = model.getLot();
                tv_stoplot.setText("经度:" + stoplot);
                tv_stoplat.setText("纬度:" + stoplat);
                tv_startlot.setText("经度:" + startlot);
                tv_startlat.setText("纬度:" + startlat);
                if (MTextUtils.notEmpty(stoplat) && MTextUtils.notEmpty(stoplot)) {
                    try {
                        // LatLng takes latitude first; stoplat "36.0" and stoplot "120.0" give the
                        // point (36.0, 120.0). A non-numeric value throws NumberFormatException,
                        // which is caught below and shown as a format alert.
                        LatLng point = new LatLng(Double.parseDouble(stoplat),
                                Double.parseDouble(stoplot));
                        BitmapDescriptor bitmap = BitmapDescriptorFactory
                                .fromResource(R.drawable.btn_icon_map_dot);
                        OverlayOptions option = new MarkerOptions().position(
                                point).icon(bitmap).draggable(true);
                        mBaiduMap.addOverlay(option);
                        // Centres the map on the destination at zoom 18.
                        MapStatusUpdate u = MapStatusUpdateFactory .newMapStatus(new MapStatus.Builder().target(point).zoom(18.0f).build());
                        mBaiduMap.setMapStatus(u);
                    } catch (Exception e) {
                        Alert.ShowInfo(this, "输入格式有误");
                    }


                }
            }
        }
    }

    /**
     * 定位监听
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            // Accuracy comes from the fix radius, while direction is fixed at 100.
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_loc);
            OverlayOptions option = new MarkerOptions()
                    .position(point)
                    .icon(bitmap).draggable(true);
            // clear() removes every overlay, including the destination marker, so the destination
            // marker is added again below on each fix.
            mBaiduMap.clear();
            mBaiduMap.addOverlay(option);
            if (MTextUtils.notEmpty(stoplat) && MTextUtils.notEmpty(stoplot)) {
                try {
                    LatLng point1 = new LatLng(Double.parseDouble (stoplat), Double.parseDouble(stoplot));
                    BitmapDescriptor bitmap1 = BitmapDescriptorFactory .fromResource(R.drawable.btn_icon_map_dot);
                    OverlayOptions option1 = new MarkerOptions().position( point1).icon(bitmap1).draggable(true);
                    mBaiduMap.addOverlay(option1);
            } catch (Exception e) {
            }
        }

        mBaiduMap.setMyLocationData(locData); //设置手机当前位置
		// canToMapCenter starts true, so the map follows each fix until one passes
		// LocationUtil.isValid; after that the user's panning is no longer overridden.
		if (canToMapCenter) {
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng( location.getLatitude(), location.getLongitude()));
            mBaiduMap.animateMapStatus(u);
		}
		if (LocationUtil.isValid(location)) {
            canToMapCenter = false;
		}
		String address =location.getAddrStr(); //位置信息
		// Coordinates are kept as strings by concatenation, so a longitude of 120.5 becomes
		// "120.5"; onActivityResult later shows these as the start point.
		startlot =location.getLongitude() + ""; //经度信息
		startlat =location.getLatitude() + ""; //纬度信息
		tv_adress.setText(address);
		tv_lot.setText("经度" + startlot);
		tv_lat.setText("纬度" + startlat);
	}
	
	}

	@Override
	protected void onPause() {
		super.onPause();
		// mMapView may already be null after onDestroy.
		if (mMapView != null) {
			mMapView.onPause();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBaiduMap != null) {
			mBaiduMap.setMyLocationEnabled(false);
		}
		if (mMapView != null) {
			mMapView.onDestroy();
			// Setting the field to null makes onReceiveLocation return early for any fix that
			// arrives after destruction.
			mMapView = null;
		}
	}
	
}
