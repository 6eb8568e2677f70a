/*
 * Lets the user outline a plot on a Baidu map and measure it. Each tap adds the current location
 * fix (or the map centre when isTest is on) as a marker, with a line to the previous point.
 * latLngs, markOverlays and lineOverlays grow and shrink in step, so undo can remove the newest
 * entry from each. Ending the outline draws a polygon, computes its area on a background task and
 * converts square metres to mu; the menu action then returns the points and area to the caller.
 * The location listener keeps myLocationData fresh and shows or hides a GPS progress dialog;
 * enclosureState gates the result and that dialog.
 */
package com.quavoro.qyngcom.ui.com;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.quavoro.kit.utils.EasyPermissions;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.utils.AlertDialogUtil;
import com.quavoro.qyngcom.utils.AreaUtil2;
import com.quavoro.qyngcom.utils.DensityUtils;
import com.quavoro.qyngcom.utils.LocationSetting;
import com.quavoro.qyngcom.utils.LocationUtil;
import com.quavoro.qyngcom.utils.MSpatialRelationUtil;
import com.quavoro.qyngcom.utils.NumberUtil;
import com.quavoro.qyngcom.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class EnclosureActivity extends ToolBarActivity {

    /**
     * Square metres are divided by this to get mu, and mu multiplied to get square metres: 1333.2
     * m² / 666.6 = 2 mu.
     */
    private static final double CONVERT = 666.6;//1亩=666.6平方米

    /**
     * Carries an ArrayList of LatLng both in the starting intent and in the result intent.
     */
    public static final String KEY_LATLNGS = "reult_latlngs_keys";
    /**
     * Read from the starting intent as a String, but written to the result as a double.
     */
    public static final String KEY_AREA = "result_area_keys";
    public static final String KEY_SHOW_MODE = "key_show_mode";//是否显示模式
    public static final String KEY_NEED_BACKDATA = "key_need_backdata";

    /**
     * Per-point overlays: markOverlays[i] belongs to latLngs[i], while lineOverlays holds one line
     * per pair of consecutive points, so it is one shorter once any point exists.
     */
    MapView mMapView;
    private BaiduMap mBaiduMap;
    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();

    List<Overlay> markOverlays = new ArrayList<>();
    List<Overlay> lineOverlays = new ArrayList<>();

    /**
     * Outline points in tap order. The polygon and the area both use this order.
     */
    private ArrayList<LatLng> latLngs = new ArrayList<>();
    /**
     * The camera jumps to the first valid fix only while this is true. initOverLay clears it so a
     * preloaded outline keeps its fitted view.
     */
    boolean isFirstLoc = true;
    private LinearLayout llTools;
    private LinearLayout llResult;
    private TextView areaTv;
    private TextView areaMTv;
    /**
     * Latest fix from the listener; null until the first location arrives, and onAddMarkClick adds
     * nothing until then.
     */
    private MyLocationData myLocationData;
    private BitmapDescriptor markDescriptor;
    private TextView gpsCountTv;
    /**
     * Starts as EnclosureState.圈地中 and is switched to EnclosureState.圈地完成 when points arrive in
     * the intent or an area is computed.
     */
    private EnclosureState enclosureState = EnclosureState.圈地中;
    /**
     * Polygon overlay from the latest drawArea call, kept so reEnclosureClick can remove it.
     */
    private Overlay overlayArea;
    private LinearLayout llEnclosure;
    ProgressDialog gpsProgress;
    int gpscount;
    private LocationSetting locationSetting = new LocationSetting(this);
    /**
     * Set to false once the user agrees to outline without GPS, which stops every later call from
     * showing the GPS dialog.
     */
    private boolean isNeedGps = true;//是否开启定位点击显示进度条
    private double area;
    private boolean showMode = false;
    private boolean backData = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: views must be bound before the map is set up, and the intent is read
        // last so it can fill the area views.
        setContentView(R.layout.activity_map_track);
        init();
        initMap();
        initData();
    }

    private void init() {
        // With isTest on, ivDot is shown and points are taken from the map centre instead of the
        // location fix.
        isTest = false;
        mMapView = findViewById(R.id.bmapView);
        llTools = findViewById(R.id.ll_tools);
        llResult = findViewById(R.id.ll_result);
        areaTv = findViewById(R.id.area_tv);
        areaMTv = findViewById(R.id.area_m_tv);
        llEnclosure = findViewById(R.id.ll_enclosure);
        ivDot = findViewById(R.id.iv_dot);
        if (isTest) {
            ivDot.setVisibility(View.VISIBLE);
        } else {
            ivDot.setVisibility(View.GONE);
        }
    }

    private boolean isTest = false;
    private ImageView ivDot;

    private void initMap() {
        markDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_pin);
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);
        // Fixed starting view at zoom 18, used until a location fix moves the camera.
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(new LatLng(36.080931, 120.394314), 18.0f);
        mBaiduMap.setMapStatus(msu);
        mBaiduMap.setMyLocationEnabled(true);

        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Requests a GPS-enabled fix in bd09ll coordinates every 1000 ms; each result reaches
        // MyLocationListenner.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        // Overlay drawing waits for the map to load because fitting the preloaded bounds and
        // placing the scale control need the measured view size.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                initOverLay();
                int d10 = DensityUtils.dp2px(EnclosureActivity.this, 10);
                int d70 = DensityUtils.dp2px(EnclosureActivity.this, 70);
                int height = mMapView.getMeasuredHeight();
                // Puts the scale control 10 dp from the left and 70 dp above the bottom edge.
                mMapView.setScaleControlPosition(new Point(d10, height - d70));
            }
        });
    }


    private void initData() {
        Intent intent = getIntent();
        // Passed-in points mark the outline as already finished, so the menu action can return
        // them without a new calculation.
        if (intent.hasExtra(KEY_LATLNGS)) {
            enclosureState = EnclosureState.圈地完成;
            this.latLngs.clear();
            ArrayList<LatLng> tempList = intent.getParcelableArrayListExtra(KEY_LATLNGS);
            this.latLngs.addAll(tempList);
        }
        showMode = intent.getBooleanExtra(KEY_SHOW_MODE, false);//若是仅作为展示，则预览
        backData = intent.getBooleanExtra(KEY_NEED_BACKDATA, true);
        String areaStr = intent.getStringExtra(KEY_AREA);
        // A missing or empty area string means 0. With "2", the views show 2 mu and 1333.2 square
        // metres, as formatted by NumberUtil.
        area = TextUtils.isEmpty(areaStr) ? 0 : Double.valueOf(areaStr);
        areaTv.setText(NumberUtil.format(area) + "亩");
        areaMTv.setText(NumberUtil.format(area * CONVERT) + "平方米");
        // Show mode only displays the outline: the drawing controls are hidden and no permission,
        // location or GPS dialog is requested.
        if (showMode) {
            llEnclosure.setVisibility(View.GONE);
        } else {
            EasyPermissions.EasyParam easyParam = new EasyPermissions.EasyParam();
            easyParam.onResumeCheck = true;
            easyParam.openSetting = true;
            easyParam.permission = Manifest.permission.ACCESS_FINE_LOCATION;
            // Location updates start only after fine location is granted. The GPS dialog appears
            // only if the system location setting is also on and the user has not opted out.
            checkPermission(easyParam, new EasyPermissions.RequestPermissionsCallBack() {
                @Override
                public void onRequestResult(String permissionName, boolean hasPermission) {
                    if (hasPermission) {
                        startLocation();
                        locationSetting.checkSetting(new LocationSetting.LocationSetCallBack() {
                            @Override
                            public void onLocationSettingEnable(boolean hasEnable) {
                                if (hasEnable) {
                                    if (isNeedGps) {
                                        showGPSProgress();
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    private void initOverLay() {
        // Draws the points in the same order as live drawing (line to the previous point, then
        // marker), so lastStep keeps working on a preloaded outline.
        if (latLngs != null && latLngs.size() > 0) {
            isFirstLoc = false;
            llTools.setVisibility(View.GONE);
            llResult.setVisibility(View.VISIBLE);
            LatLngBounds.Builder w = new LatLngBounds.Builder();
            for (int i = 0, size = latLngs.size(); i < size; i++) {
                LatLng latLng = latLngs.get(i);
                if (i != 0) {
                    drawLine(latLng, latLngs.get(i - 1));
                }
                addMark(latLng);
                w.include(latLng);
            }
            drawArea();
            // Shrinks the fitted area by 100 px in each direction, so the edge markers are not
            // clipped.
            int reduction = 100;
            int width = mMapView.getMeasuredWidth() - reduction;
            int height = mMapView.getMeasuredHeight() - reduction;
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(w.build(), width, height));
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItem(menu);
        return true;
    }

    private void addMenuItem(Menu menu) {
        // In show mode there is no confirm item, so nothing is returned to the caller.
        if (!showMode) {
            menu.add(0, 0, 0, "确定").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            // Refuses to return while points are still being collected, or when the result panel
            // is hidden.
            if (enclosureState == EnclosureState.圈地中) {
                ToastUtil.showShort("请先完成圈地再确定");
                return true;
            }
            if (llResult.getVisibility() == View.GONE) {
                ToastUtil.showShort("无圈地数据");
                return true;
            }
            Intent intent = new Intent();
            // Rounds to two decimals: 2.34567 mu becomes round(234.567) = 235, and then 2.35.
            area = (double) Math.round(area * 100) / 100;
            intent.putExtra(KEY_AREA, area);
            intent.putParcelableArrayListExtra(KEY_LATLNGS, latLngs);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 回到上一步
     *
     */
    public void backStepClick(View view) {
        // Empty outlines have nothing to undo, so no dialog is shown.
        if (latLngs.size() == 0) {
            return;
        }
        AlertDialogUtil.confirmDialog(this, "提示", "是否撤销当前打点？", new AlertDialogUtil.onAlertDialogListener() {
            @Override
            public void onSure() {
                lastStep();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * 添加范围点
     */
    public void onAddMarkClick(View v) {
        // The point stays null when no fix has arrived yet, and the tap is then ignored.
        LatLng addLatlng = null;
        if (!isTest) {
            if (myLocationData != null) {
                double latitude = myLocationData.latitude;
                double longitude = myLocationData.longitude;
                addLatlng = new LatLng(latitude, longitude);
            }
        } else {
            MapStatus mMapStatus = mBaiduMap.getMapStatus();
            LatLng target = mMapStatus.target;
            addLatlng = new LatLng(target.latitude, target.longitude);
        }

        if (addLatlng == null) {
            return;
        }
        // Only exact coordinate matches count as duplicates; see hasMarked.
        if (hasMarked(addLatlng)) {
            ToastUtil.showShort("打点重复");
            return;
        }
        // The point is rejected when MSpatialRelationUtil.isIntersection reports true for it
        // against the existing points.
        if (MSpatialRelationUtil.isIntersection(addLatlng, latLngs)) {
            ToastUtil.showShort("打点错误");
            return;
        }
        // The line is drawn before the append, so size - 1 still indexes the previous last point.
        int size = latLngs.size();
        if (size > 0) {
            drawLine(addLatlng, latLngs.get(size - 1));
        }
        addMark(addLatlng);
        latLngs.add(addLatlng);

    }

    /**
     * 结束圈地
     */
    public void endClick(View v) {
        // Below three points there is no polygon, and drawArea would draw nothing.
        if (latLngs.size() < 3) {
            ToastUtil.showShort("至少需要三个点才能计算出地块的面积！");
            return;
        }
        LatLng firstPoint = latLngs.get(0);
        // Checks the first point against the outline, which covers the closing edge back to the
        // start.
        if (MSpatialRelationUtil.isIntersection(firstPoint, latLngs)) {
            ToastUtil.showShort("打点错误，请重新圈地！");
            return;
        }
        // Location stops before the result is shown; reEnclosureClick starts it again.
        stopLocation();
        drawArea();
        showResult();
    }

    /**
     * 回到定位点
     */
    public void toMyLocation(View view) {
        // Moves only the centre, keeping the current zoom; does nothing before the first fix.
        if (myLocationData != null) {
            LatLng myLatLng = new LatLng(myLocationData.latitude, myLocationData.longitude);
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(myLatLng);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }


    private void showResult() {
        new AsyncTask<Object, Object, Double>() {

            // The background thread works on a copy, taken on the UI thread when the task is
            // created, so later changes to latLngs on the UI thread do not reach the calculation.
            private final List<LatLng> list = new ArrayList<>(latLngs);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Refreshing is switched on here and off in onPostExecute, around the area
                // calculation.
                setRefreshing(true);
            }

            @Override
            protected Double doInBackground(Object... params) {
                // The result is in square metres; onPostExecute shows it as is and divides it by
                // CONVERT for mu.
                double area = AreaUtil2.getArea(list, mBaiduMap);
                return area;
            }

            @Override
            protected void onPostExecute(Double aDouble) {
                setRefreshing(false);
                super.onPostExecute(aDouble);
                String ms = NumberUtil.format(aDouble) + "平方米";
                // Overwrites the stored area in mu, which the confirm action later rounds and
                // returns.
                area = aDouble / CONVERT;
                String mu = NumberUtil.format(area) + "亩";
                llTools.setVisibility(View.GONE);
                llResult.setVisibility(View.VISIBLE);
                areaTv.setText(mu);
                areaMTv.setText(ms);
                enclosureState = EnclosureState.圈地完成;
            }
        }.execute();
    }

    /**
     * Returns to collecting points: the drawing tools are shown and the result panel hidden, which
     * blocks the confirm action.
     */
    private void showTools() {
        enclosureState = EnclosureState.圈地中;
        llTools.setVisibility(View.VISIBLE);
        llResult.setVisibility(View.GONE);
    }

    /**
     * 清除
     *
     */
    public void clearClick(View v) {
        // Asks for confirmation only when there are points to clear.
        if (latLngs.size() == 0) {
            return;
        }
        AlertDialogUtil.confirmDialog(this, "提示", "是否清空打点？", new AlertDialogUtil.onAlertDialogListener() {
            @Override
            public void onSure() {
                clear();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Reopens editing but keeps the existing points and markers, so new taps extend the same
     * outline; only the polygon is removed.
     */
    public void reEnclosureClick(View v) {
        startLocation();
        showTools();
        if (isNeedGps) {
            showGPSProgress();
        }
        if (overlayArea != null) {
            overlayArea.remove();
        }
    }

    /**
     * The pin is anchored at its bottom edge, 0.289 of its width from the left. zIndex 9 draws it
     * above the lines.
     */
    private void addMark(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        OverlayOptions options = new MarkerOptions().position(latLng).icon(markDescriptor).anchor(0.289f, 1.0f)
                .animateType(MarkerOptions.MarkerAnimateType.grow).zIndex(9);
        Overlay markOverlay = mBaiduMap.addOverlay(options);
        markOverlays.add(markOverlay);
    }

    /**
     * Each segment is stored in lineOverlays, so lastStep can remove the newest one.
     */
    private void drawLine(LatLng latLng1, LatLng latLng2) {
        List<LatLng> list = new ArrayList<>();
        list.add(latLng1);
        list.add(latLng2);
        OverlayOptions options = new PolylineOptions().width(5).color(getResources().getColor(R.color.map_line_green))
                .points(list);
        Overlay lineOverlay = mBaiduMap.addOverlay(options);
        lineOverlays.add(lineOverlay);
    }

    /**
     * Does nothing below three points. Each call adds a new polygon and keeps only the latest in
     * overlayArea.
     */
    public void drawArea() {
        if (latLngs.size() < 3) {
            return;
        }
        Resources resources = getResources();
        OverlayOptions ooPolygon = new PolygonOptions().stroke(new Stroke(5, resources.getColor(R.color.map_line_green)))
                .points(latLngs).fillColor(resources.getColor(R.color.map_fill_green));
        overlayArea = mBaiduMap.addOverlay(ooPolygon);
    }

    /**
     * 回到上一步
     */
    private void lastStep() {
        // With three points and two lines, one undo leaves two points and one line. The marker
        // index equals the removed point index because the two lists grow together.
        if (latLngs.size() == 0) {
            return;
        }
        int index = latLngs.size() - 1;
        latLngs.remove(index);
        Overlay markOverlay = markOverlays.remove(index);
        markOverlay.remove();
        if (lineOverlays.size() > 0) {
            Overlay lineOverlay = lineOverlays.remove(lineOverlays.size() - 1);
            lineOverlay.remove();
        }
    }

    /**
     * 清空
     */
    private void clear() {
        // mBaiduMap.clear removes every overlay from the map, so the lists are emptied without
        // removing their entries one by one.
        latLngs.clear();
        markOverlays.clear();
        lineOverlays.clear();
        mBaiduMap.clear();
    }

    /**
     * Uses exact double equality, so two fixes that differ slightly are both accepted.
     */
    private boolean hasMarked(LatLng latLng) {
        for (int i = 0; i < latLngs.size(); i++) {
            LatLng item = latLngs.get(i);
            if (item.latitude == latLng.latitude && item.longitude == latLng.longitude) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否暂停搜索GPS
     */
    private void isStopGPSSearch() {
        // Confirming turns off isNeedGps and closes the GPS dialog; cancelling leaves the dialog
        // up.
        AlertDialogUtil.confirmDialog(this, "温馨提示", "GPS状态下圈地更精确，确定在非GPS状态下圈地？", new
                AlertDialogUtil.onAlertDialogListener() {
                    @Override
                    public void onSure() {
                        isNeedGps = false;
                        stopGPSProgress();

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onDismiss() {
                    }
                });
    }

    /**
     * Creates one dialog lazily and reuses it. Outside taps and normal cancelling are blocked, so
     * only the back-key handler below can lead out.
     */
    private void showGPSProgress() {
        if (gpsProgress == null) {
            gpsProgress = ProgressDialog.show(this, null, "正在搜索GPS");
            gpsProgress.setCanceledOnTouchOutside(false);
            gpsProgress.setCancelable(false);
            gpsProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    int action = event.getAction();
                    // Only the first key-down of a back press opens the confirm dialog; returning
                    // true keeps the back key from closing anything else.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && action == KeyEvent
                            .ACTION_DOWN) {
                        isStopGPSSearch();
                        return true;
                    }
                    return false;
                }
            });
        }
        if (!gpsProgress.isShowing()) {
            gpsProgress.show();
        }
    }

    private void stopGPSProgress() {
        if (gpsProgress != null) {
            if (gpsProgress.isShowing()) {
                // Dismiss failures are caught and only printed.
                try {
                    gpsProgress.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Both start and stop check isStarted, so repeated calls are harmless.
     */
    private void startLocation() {
        if (mLocClient != null) {
            if (!mLocClient.isStarted()) {
                mLocClient.start();
            }
        }
    }

    private void stopLocation() {
        if (mLocClient != null) {
            if (mLocClient.isStarted()) {
                mLocClient.stop();
            }
        }
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * Runs for every location result. Its satellite count decides whether the GPS dialog
         * shows, its coordinates become myLocationData and the map's location dot, and the first
         * valid fix centres the camera.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onReceiveLocation(BDLocation location) {

            // Results that arrive before the map exists are dropped.
            if (location == null || mMapView == null || mBaiduMap == null) {
                return;
            }
            gpscount = location.getSatelliteNumber();
            if (gpsCountTv != null) {
                gpsCountTv.setText("卫星:" + gpscount);

            }
            // A zero satellite count shows the dialog again, unless the user opted out or the
            // outline is finished.
            if (gpscount > 0) {
                stopGPSProgress();
            } else {
                if (isNeedGps && enclosureState != EnclosureState.圈地完成) {
                    showGPSProgress();
                }
            }
            myLocationData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();

            mBaiduMap.setMyLocationData(myLocationData);
            // Fixes that fail LocationUtil.isValid still update the dot and myLocationData, but
            // never move the camera.
            if (LocationUtil.isValid(location)) {
                if (isFirstLoc) {
                    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(ll).zoom(18.0f);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    isFirstLoc = false;
                }
            }
        }

    }

    @Override
    protected void onStop() {
        // The map is paused here as well as in onPause.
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
        // Releases the map, the marker bitmap and the location client; markers should not be added
        // after this.
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (markDescriptor != null) {
            markDescriptor.recycle();
        }
        if (mLocClient != null) {
            stopLocation();
        }
    }

    /**
     * EnclosureState.圈地中 while points are being collected; EnclosureState.圈地完成 after an area is
     * computed or points were passed in. It gates the confirm action and the GPS dialog.
     */
    private enum EnclosureState {
        圈地中,
        圈地完成;
    }

}
