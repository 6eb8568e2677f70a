package com.quavoro.qyngcom;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.quavoro.kit.utils.EasyPermissions;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.LocationUtil;
import com.quavoro.qyngcom.utils.ToastUtil;

/**
 * 地图选点：先定位到当前位置，点击地图改选位置，反查地址后“确定”返回。
 * 返回 location = {地址, 纬度, 经度}，AddressDetail = {省, 市, 区}。
 */
public class DotByMapActivity extends ToolBarActivity {

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private TextView tvAddress;
    private TextView tvLatlng;
    private LocationClient mLocClient;
    private GeoCoder geoCoder;
    private Overlay markOverlay;
    /**
     * 选中的点，及其反查结果（结果到达前为空，不能确定）
     */
    private LatLng point;
    private ReverseGeoCodeResult addressResult;
    private int pendingGeoCodes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dot_by_map);
        setTitle("地图选点");
        mMapView = (MapView) findViewById(R.id.bmapView);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvLatlng = (TextView) findViewById(R.id.tv_latlng);
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(36.080931, 120.394314), 18));
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                selectPoint(latLng);
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // 结果按请求顺序到达，最后一个即当前选中点的，之前的跳过
                if (--pendingGeoCodes > 0 || result == null || point == null) {
                    return;
                }
                if (result.error != SearchResult.ERRORNO.NO_ERROR) {
                    tvAddress.setText("未能获取该位置的地址");
                    return;
                }
                addressResult = result;
                tvAddress.setText(result.getAddress());
            }
        });

        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // 首个有效定位作为默认选点；用户已点选时不覆盖
                if (location == null || mMapView == null || !LocationUtil.isValid(location)) {
                    return;
                }
                mLocClient.stop();
                if (point == null) {
                    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(18.0f).build()));
                    selectPoint(ll);
                }
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        mLocClient.setLocOption(option);
        EasyPermissions.EasyParam param = new EasyPermissions.EasyParam();
        param.permission = Manifest.permission.ACCESS_FINE_LOCATION;
        checkPermission(param, new EasyPermissions.RequestPermissionsCallBack() {
            @Override
            public void onRequestResult(String permission, boolean granted) {
                if (granted) {
                    mLocClient.start();
                }
            }
        });
    }

    private void selectPoint(LatLng latLng) {
        point = latLng;
        addressResult = null;
        if (markOverlay != null) {
            markOverlay.remove();
        }
        markOverlay = mBaiduMap.addOverlay(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin)).anchor(0.289f, 1));
        tvLatlng.setText(latLng.latitude + "~" + latLng.longitude);
        tvAddress.setText("正在获取地址...");
        pendingGeoCodes++;
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 0, "确定").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            if (addressResult == null) {
                ToastUtil.showShort("请在地图上点选位置");
                return true;
            }
            ReverseGeoCodeResult.AddressComponent detail = addressResult.getAddressDetail();
            Intent intent = new Intent();
            intent.putExtra("location", new String[]{addressResult.getAddress(),
                    String.valueOf(point.latitude), String.valueOf(point.longitude)});
            intent.putExtra("AddressDetail", new String[]{detail.province, detail.city, detail.district});
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocClient != null) {
            mLocClient.stop();
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
    }
}
