/*
 * Lets the user drop points on a Baidu map and measure either the enclosed area or the length of
 * the path through them. Each point comes from the map center or from the latest location fix,
 * depending on addNotMode. A point is checked for duplicates and, in area mode, against
 * MSpatialRelationUtil, then stored in latLngs, with a marker and a connecting line kept in
 * parallel overlay lists. Ending a measurement stops location updates, computes the result on an
 * AsyncTask, shows the result panel and dims the mode controls. Intent extras can preload points
 * and an area, and these are drawn once the map has loaded.
 */
package com.quavoro.qyngcom;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.quavoro.qyngcom.base.RootActivity;
import com.quavoro.qyngcom.bean.EnclosureEnum;
import com.quavoro.qyngcom.ui.resfeedback.ResistanceMapSearchResultActivity;
import com.quavoro.qyngcom.utils.AlertDialogUtil;
import com.quavoro.qyngcom.utils.AreaUtil2;
import com.quavoro.qyngcom.utils.DensityUtils;
import com.quavoro.qyngcom.utils.DistanceUtil;
import com.quavoro.qyngcom.utils.LocationSetting;
import com.quavoro.qyngcom.utils.LocationUtil;
import com.quavoro.qyngcom.utils.MSpatialRelationUtil;
import com.quavoro.qyngcom.utils.NumberUtil;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.MapModePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图打点测量：测面积、测距离
 */
public class MapMeasureActivity extends RootActivity {

    /**
     * Factor between the 亩 figure and square meters: initData shows area * CONVERT as square
     * meters, and showAreaResult divides square meters by it. For example, 2 亩 shows as 1333.2
     * square meters.
     */
    private final double CONVERT = 666.6;
    /**
     * Request code for the search screen, matched again in onActivityResult.
     */
    private final int REQUEST_CODE_POI = 100;
    private TextView areaTv;
    private TextView areaMTv;
    private MapView bmapView;
    private BaiduMap mBaiduMap;
    /**
     * Bound to the same view id as bmapView; every map call in this class goes through this
     * reference.
     */
    MapView mMapView;
    /**
     * Points in the order they were placed. Index i matches markOverlays index i, which lastStep
     * relies on. Each clicked point after the first also adds one entry to lineOverlays.
     */
    private ArrayList<LatLng> latLngs = new ArrayList<>();
    private BitmapDescriptor markDescriptor;
    /**
     * Latest fix built by the listener; null until the first callback, so follow mode and
     * toMyLocation do nothing before then.
     */
    private MyLocationData myLocationData;
    private LinearLayout llTools;
    private LinearLayout llAreaResult;
    private LinearLayout llDisResult;
    private TextView tvDis;
    private LinearLayout llEnclosure;
    private ImageView ivDot;
    private ImageView imgbtnMapMode;
    private CheckBox cbNotMode;
    private RadioButton rbDis;
    private RadioGroup rgMeasureType;
    private RadioButton rbArea;
    LocationClient mLocClient;
    EnclosureEnum enclosureEnum;
    public MyLocationListenner myListener = new MyLocationListenner();
    List<Overlay> markOverlays = new ArrayList<>();
    List<Overlay> lineOverlays = new ArrayList<>();
    /**
     * Most recent polygon from drawArea; reEnclosureClick removes it so editing can resume.
     */
    private Overlay overlayArea;
    /**
     * City of the latest fix, passed to the search screen; null before the first fix.
     */
    String city;
    int gpscount;
    /**
     * When true, the first valid fix recenters the map once. initOverLay clears it so a preloaded
     * shape stays framed.
     */
    boolean isFirstLoc = true;
    /**
     * Starts as 打点中; initData sets 打点完成 when points arrive in the intent.
     */
    private EnclosureState enclosureState = EnclosureState.打点中;
    ProgressDialog gpsProgress;
    /**
     * Cleared when the user agrees to continue without GPS, so the GPS progress dialog is not
     * shown again on re-enclosure.
     */
    private boolean isNeedGps = true;
    /**
     * When true, initData hides llEnclosure.
     */
    private boolean showMode = false;
    private boolean backData = true;
    /**
     * Measured area in 亩; square meters are derived through CONVERT.
     */
    private double area;
    private TextView tvSearch;
    /**
     * True takes new points from the map center and shows ivDot; false takes them from
     * myLocationData.
     */
    private boolean addNotMode = true;
    private MapModePopupWindow popupWindow;
    private LinearLayout llTop;
    private LocationSetting locationSetting = new LocationSetting(this);
    /**
     * 打点完成后，area值跟latlngs值
     */
    public static final String KEY_AREA = "result_area_keys";
    /**
     * Expects a parcelable ArrayList of LatLng. KEY_AREA, by contrast, is read as a string and
     * parsed to a double.
     */
    public static final String KEY_LATLNGS = "reult_latlngs_keys";
    /**
     * 是否显示模式，不能圈地
     */
    public static final String KEY_SHOW_MODE = "key_show_mode";
    /**
     * 是否需要返回数据
     */
    public static final String KEY_NEED_BACKDATA = "key_need_backdata";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_measure);
        // init must run before initData, because initData writes to areaTv, areaMTv and
        // llEnclosure, which init looks up.
        init();
        initMap();
        initData();

        // Location is started only after fine location permission is reported granted; without it
        // the map still works in manual mode.
        EasyPermissions.EasyParam easyParam = new EasyPermissions.EasyParam();
        easyParam.onResumeCheck = true;
        easyParam.openSetting = true;
        easyParam.permission = Manifest.permission.ACCESS_FINE_LOCATION;
        this.checkPermission(easyParam, new EasyPermissions.RequestPermissionsCallBack() {
            @Override
            public void onRequestResult(String permission, boolean allPermissionOpen) {
                if (allPermissionOpen) {
                    startLocation();
                    // The GPS progress dialog appears only when the location setting reports
                    // enabled and the user has not opted out of GPS.
                    locationSetting.checkSetting(new LocationSetting.LocationSetCallBack() {
                        @Override
                        public void onLocationSettingEnable(boolean isOpen) {
                            if (isOpen) {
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

    private void init() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        llTools = (LinearLayout) findViewById(R.id.ll_tools);
        llAreaResult = (LinearLayout) findViewById(R.id.ll_area_result);
        areaTv = (TextView) findViewById(R.id.area_tv);
        areaMTv = (TextView) findViewById(R.id.area_m_tv);
        llDisResult = (LinearLayout) findViewById(R.id.ll_dis_result);
        tvDis = (TextView) findViewById(R.id.tv_dis);
        llEnclosure = (LinearLayout) findViewById(R.id.ll_enclosure);
        ivDot = (ImageView) findViewById(R.id.iv_dot);
        imgbtnMapMode = (ImageView) findViewById(R.id.imgbtn_map_mode);
        cbNotMode = (CheckBox) findViewById(R.id.cb_not_mode);
        rgMeasureType = (RadioGroup) findViewById(R.id.rg_measure_type);
        bmapView = (MapView) findViewById(R.id.bmapView);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        rbDis = (RadioButton) findViewById(R.id.rb_dis);
        rbArea = (RadioButton) findViewById(R.id.rb_area);
        llTop = (LinearLayout) findViewById(R.id.ll_top);
        // Both buttons share one listener, which confirms with the user before a switch that would
        // discard points.
        rbDis.setOnClickListener(changeMeasureTypeListener);
        rbArea.setOnClickListener(changeMeasureTypeListener);
        // Starts with every mode control enabled and fully opaque.
        setEnable(true);

    }

    /**
     * By the time this runs, the click has already moved the group's check. The listener records
     * that id, re-checks the button of the current enclosureEnum, and switches only through
     * setMeasureMode. For example, in 测面积 with three points, tapping rb_dis re-checks rb_area and
     * shows a dialog; confirming calls setMeasureMode(rb_dis).
     */
    private View.OnClickListener changeMeasureTypeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Captured before the re-check below overwrites the group's state.
            final int checkedRadioButtonId = rgMeasureType.getCheckedRadioButtonId();
            //测面积
            if (enclosureEnum == EnclosureEnum.测面积) {
                rgMeasureType.check(R.id.rb_area);
            }
            //测距离
            else if (enclosureEnum == EnclosureEnum.测距离) {
                rgMeasureType.check(R.id.rb_dis);
            }
            // Tapping the button of the mode already active matches neither condition, so nothing
            // is cleared.
            if ((enclosureEnum == EnclosureEnum.测面积 && checkedRadioButtonId != R.id.rb_area) || (enclosureEnum == EnclosureEnum.测距离 && checkedRadioButtonId != R.id.rb_dis)) {
                if (latLngs != null && latLngs.size() > 0) {
                    //提示框
                    new AlertDialog.Builder(MapMeasureActivity.this)
                            .setMessage("切换测量模式会清空打点数据！是否切换？").setTitle("温馨提示").setNegativeButton("取消", null).setPositiveButton("切换", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setMeasureMode(checkedRadioButtonId);
                        }
                    }).show();
                } else {
                    setMeasureMode(checkedRadioButtonId);
                }
            }
        }
    };

    /**
     * Any switch clears all points and overlays first, because the two modes validate points
     * differently. Any other id only re-checks it.
     */
    private void setMeasureMode(int id) {
        if (id == R.id.rb_dis) {
            enclosureEnum = EnclosureEnum.测距离;
            clear();
        } else if (id == R.id.rb_area) {
            enclosureEnum = EnclosureEnum.测面积;
            clear();
        }

        rgMeasureType.check(id);
    }

    private void initMap() {
        markDescriptor = BitmapDescriptorFactory
                .fromResource(R.drawable.map_pin);
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);
        // Fixed starting center at zoom 18, used until the first valid fix or a preloaded shape
        // moves the view.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory
                .newLatLngZoom(new LatLng(36.080931, 120.394314), 18));
        mBaiduMap.setMyLocationEnabled(true);
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        // Requests bd09ll coordinates, the same system as the map, and a new fix every 1000 ms
        // with GPS allowed.
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);

        // Overlays and the scale control wait for map load, because both use the view's measured
        // size. For example, at density 2 on a 1000 px tall view, the scale sits at (20, 860).
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                initOverLay();
                int left = DensityUtils.dp2px(MapMeasureActivity.this, 10);
                int bottom = DensityUtils.dp2px(MapMeasureActivity.this, 70);
                int height = mMapView.getMeasuredHeight();
                mMapView.setScaleControlPosition(new Point(left, height - bottom));
            }
        });
    }

    /**
     * Reads the caller's preloaded points, display flags and area; it runs before the map has
     * loaded, so drawing is left to initOverLay.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra(KEY_LATLNGS)) {
            enclosureState = EnclosureState.打点完成;
            // Replaces any existing points with those from the intent.
            latLngs.clear();
            ArrayList<LatLng> temps = intent
                    .getParcelableArrayListExtra(KEY_LATLNGS);
            latLngs.addAll(temps);
        }

        showMode = intent.getBooleanExtra(KEY_SHOW_MODE, false);
        backData = intent.getBooleanExtra(KEY_NEED_BACKDATA, true);
        String areakey = intent.getStringExtra(KEY_AREA);
        // A missing or empty value gives 0; any other text must parse as a double, otherwise
        // Double.valueOf throws NumberFormatException.
        area = TextUtils.isEmpty(areakey) ? 0
                : Double.valueOf(areakey);

        // For example, an area of 1.5 shows as 1.5 亩 and 999.9 square meters, both passed through
        // NumberUtil.format.
        areaTv.setText(NumberUtil.format(area) + "亩");
        areaMTv.setText(NumberUtil.format(area * CONVERT) + "平方米");
        if (showMode) {
            llEnclosure.setVisibility(View.GONE);
        }
        // The measure mode always starts as 測面积-free of extras: it is set to 测面积 regardless of
        // what the intent contains.
        enclosureEnum = EnclosureEnum.测面积;
    }

    /**
     * Runs only on map load, and only when points were preloaded. It adds one marker per point (no
     * connecting lines), draws the polygon if there are three or more points, then fits the camera
     * to their bounds.
     */
    private void initOverLay() {
        if (latLngs != null && latLngs.size() > 0) {
            // Stops the first location fix from pulling the camera away from the preloaded shape.
            isFirstLoc = false;
            showTools(EnclosureState.打点完成);
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng temp : latLngs) {
                addMark(temp);
                builder.include(temp);
            }
            drawArea();

            // Reduces the fitted box by 100 px on each axis, so edge markers are not flush with
            // the view border.
            int width = mMapView.getMeasuredWidth() - 100;
            int height = mMapView.getMeasuredHeight() - 100;
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), width, height));

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_POI && resultCode == RESULT_OK && data != null) {
            // The -400.0 default lies outside every valid latitude and longitude range, so it
            // marks a missing extra; the map is moved only when both values are present.
            double weidu = data.getDoubleExtra("weidu", -400.0);
            double jingdu = data.getDoubleExtra("jingdu", -400.0);
            if (weidu != -400.0 && jingdu != -400.0 && mBaiduMap != null) {
                toMapCenter(weidu, jingdu);
            }
        }
    }

    public void onBackClick(View v) {
        finish();
    }

    public void onSearch(View v) {
        Intent intent = new Intent(this,
                ResistanceMapSearchResultActivity.class);
        // The city may still be null if no fix has arrived yet.
        intent.putExtra("data_city", city);
        startActivityForResult(intent, REQUEST_CODE_POI);
        this.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    public void backStepClick(View v) {
        // With no points there is nothing to undo, so no dialog is shown.
        if (latLngs.size() == 0) {
            return;
        }
        AlertDialogUtil.confirmDialog(this, "提示", "是否撤销当前打点？",
                new AlertDialogUtil.onAlertDialogListener() {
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

    public void onAddMarkClick(View v) {
        // latLng stays null in follow mode until the first fix arrives.
        LatLng latLng = null;
        if (!addNotMode) {
            if (myLocationData != null) {
                latLng = new LatLng(myLocationData.latitude,
                        myLocationData.longitude);
            }

        } else {
            // In manual mode the point is the current map center target, where ivDot is shown.
            MapStatus mapStatus = mBaiduMap.getMapStatus();
            LatLng center = mapStatus.target;
            latLng = new LatLng(center.latitude, center.longitude);
        }
        // 跟随模式下尚未定位时无点可打
        if (latLng == null) {
            return;
        }
        //判断是否重复打点
        if (hasMarked(latLng)) {
            ToastUtil.showShort("打点重复");
            return;
        }
        if (enclosureEnum == EnclosureEnum.测面积) {
            // In area mode, a point that MSpatialRelationUtil.isIntersection flags against the
            // current points is rejected before anything is drawn.
            if (MSpatialRelationUtil.isIntersection(latLng, latLngs)) {
                ToastUtil.showShort("打点错误");
                return;
            }
        } else if (enclosureEnum == EnclosureEnum.测距离) {

        }

        // The line is drawn before the add, so len - 1 still refers to the previous last point.
        int len = latLngs.size();
        if (len > 0) {
            drawLine(latLng, latLngs.get(len - 1));
        }
        addMark(latLng);
        latLngs.add(latLng);
    }

    public void endClick(View v) {
        // Area mode needs at least three points and a second intersection test on the first point
        // before ending. Distance mode needs at least two points.
        if (enclosureEnum == EnclosureEnum.测面积) {
            if (latLngs.size() < 3) {
                ToastUtil.showShort("测量面积至少需要打三个点");
                return;
            }
            if (MSpatialRelationUtil.isIntersection(latLngs.get(0), latLngs)) {
                ToastUtil.showShort("打点错误，请重新圈地！");
                return;
            }
            // Location updates stop before the result is computed; reEnclosureClick starts them
            // again.
            stopLocation();
            drawArea();
            // 算出面积
            showAreaResult();
            // Dims and disables the mode, follow and search controls until reEnclosureClick.
            setEnable(false);
        } else if (enclosureEnum == EnclosureEnum.测距离) {
            if (latLngs.size() < 2) {
                ToastUtil.showShort("测量距离至少需要打二个点");
                return;
            }
            stopLocation();
            showDistanceRelsut();
            setEnable(false);
        }

    }

    /**
     * Recenters on the latest fix; does nothing before the first one.
     */
    public void toMyLocation(View v) {
        if (myLocationData != null) {
            toMapCenter(myLocationData.latitude, myLocationData.longitude);
        }

    }

    public void setNotMode(View v) {
        if (latLngs != null && latLngs.size() > 0) {
            // The checkbox has already toggled on click, so it is reset to the current flag; it
            // changes only if the user confirms.
            cbNotMode.setChecked(addNotMode);
            //提示框
            new AlertDialog.Builder(MapMeasureActivity.this)
                    .setMessage("切换打点模式会清空打点数据！是否切换").setTitle("温馨提示").setNegativeButton("取消", null).setPositiveButton("切换", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    addNotMode();
                }
            }).show();
        } else {
            addNotMode();
        }

    }


    public void onMapType(View view) {
        // Passed to the popup still zeroed.
        int[] location = new int[2];
        popupWindow = MapModePopupWindow.getInstance(this);
        // The popup comes from getInstance, and its listener is replaced on every open.
        popupWindow.setOnMapModeChangeListener(new MapModePopupWindow.onMapModeChangeListener() {
            @Override
            public void onChange(MapModePopupWindow.MapType mapType) {
                // 2D resets the tilt to 0, 3D tilts to -45, and satellite changes only the map
                // type, keeping the current tilt.
                if (mapType == MapModePopupWindow.MapType.平面图2D) {//平面图
                    MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().overlook(0).build());
                    mBaiduMap.setMapStatus(msu);
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                }
                if (mapType == MapModePopupWindow.MapType.俯视图3D) {
                    MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().overlook(-45).build());
                    mBaiduMap.setMapStatus(msu);
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                }
                if (mapType == MapModePopupWindow.MapType.卫星图) {
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                }
            }
        });
        popupWindow.show(imgbtnMapMode, location);
    }

    /**
     * 切换打点模式
     */
    private void addNotMode() {
        // Flips the point source and clears all points, because positions taken from the two
        // sources are not mixed. The checkbox text and ivDot visibility follow the new flag.
        addNotMode = !addNotMode;
        cbNotMode.setChecked(addNotMode);
        clear();
        if (addNotMode) {
            cbNotMode.setText("手动");
            ivDot.setVisibility(View.VISIBLE);
        } else {
            cbNotMode.setText("跟随");
            ivDot.setVisibility(View.GONE);
        }
    }

    /**
     * doInBackground copies latLngs and passes the copy with the map to AreaUtil2, treating the
     * result as square meters. onPostExecute stores area in 亩. For example, 6666 square meters
     * gives area 10.0, shown as 10 亩.
     */
    private void showAreaResult() {
        new AsyncTask<Object, Object, Double>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setRefreshing(true);
            }

            @Override
            protected Double doInBackground(Object... params) {
                List<LatLng> _latLngs = new ArrayList<>();
                // The utility gets its own list rather than the field itself.
                _latLngs.addAll(latLngs);
                double result = AreaUtil2
                        .getArea(_latLngs, mBaiduMap);
                return result;
            }

            @Override
            protected void onPostExecute(Double result) {
                setRefreshing(false);
                super.onPostExecute(result);
                String _areaM = NumberUtil.format(result) + "平方米";
                area = result / CONVERT;
                String _area = NumberUtil.format(area) + "亩";
                showTools(EnclosureState.打点完成);
                areaTv.setText(_area);
                areaMTv.setText(_areaM);
            }
        }.execute();
    }

    /**
     * Same flow as showAreaResult, but DistanceUtil's total over the point sequence is shown as
     * meters.
     */
    private void showDistanceRelsut() {
        new AsyncTask<Object, Object, Double>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setRefreshing(true);
            }

            @Override
            protected Double doInBackground(Object... params) {
                List<LatLng> _latLngs = new ArrayList<>();
                _latLngs.addAll(latLngs);
                double result = DistanceUtil
                        .getDistance(_latLngs);
                return result;
            }

            @Override
            protected void onPostExecute(Double result) {
                setRefreshing(false);
                super.onPostExecute(result);
                String dis = NumberUtil.format(result) + "米";
                tvDis.setText(dis);
                showTools(EnclosureState.打点完成);
            }
        }.execute();
    }

    /**
     * 打点中 shows the tools and hides the result panel of the current mode; any other state does the
     * reverse. The fade animations start after each visibility change.
     */
    private void showTools(EnclosureState state) {
        Animation animIn = AnimationUtils.loadAnimation(this, R.anim.alpha_in_anim);
        Animation animOut = AnimationUtils.loadAnimation(this, R.anim.alpha_out_anim);
        if (state == EnclosureState.打点中) {
            llTools.setVisibility(View.VISIBLE);
            llTools.startAnimation(animIn);
            if (enclosureEnum == EnclosureEnum.测距离) {
                llDisResult.setVisibility(View.GONE);
                llDisResult.startAnimation(animOut);
            } else if (enclosureEnum == EnclosureEnum.测面积) {
                llAreaResult.setVisibility(View.GONE);
                llAreaResult.startAnimation(animOut);
            }
        } else {
            // The stored state is set here to 打点中 even on the branch that shows results.
            enclosureState = EnclosureState.打点中;
            llTools.setVisibility(View.GONE);
            llTools.startAnimation(animOut);
            if (enclosureEnum == EnclosureEnum.测距离) {
                llDisResult.setVisibility(View.VISIBLE);
                llDisResult.startAnimation(animIn);
            } else if (enclosureEnum == EnclosureEnum.测面积) {
                llAreaResult.setVisibility(View.VISIBLE);
                llAreaResult.startAnimation(animIn);
            }

        }
    }

    public void clearClick(View v) {
        // With no points there is nothing to clear, so no dialog is shown.
        if (latLngs.size() == 0) {
            return;
        }
        AlertDialogUtil.confirmDialog(this, "提示", "是否清空打点？",
                new AlertDialogUtil.onAlertDialogListener() {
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
     * Resumes editing after endClick: it restarts location, shows the tools, removes the polygon
     * and re-enables the controls. Points, markers and lines are kept, so new points extend the
     * existing sequence.
     */
    public void reEnclosureClick(View v) {
        startLocation();
        showTools(EnclosureState.打点中);
        if (isNeedGps) {
            showGPSProgress();
        }
        if (overlayArea != null) {
            overlayArea.remove();
        }
        setEnable(true);
    }

    // 添加Mark
    private void addMark(LatLng latLng) {
        if (latLng == null) {
            return;
        }

        // The anchor puts the icon's bottom edge on the point, 0.289 of its width from the left.
        // zIndex 9 keeps markers above the lines and the polygon.
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .icon(markDescriptor).anchor(0.289f, 1)
                .animateType(MarkerOptions.MarkerAnimateType.grow).zIndex(9);
        Overlay mark = mBaiduMap.addOverlay(option);
        markOverlays.add(mark);
    }

    // 画线
    private void drawLine(LatLng oldLat, LatLng newLat) {
        List<LatLng> latLngs = new ArrayList<>();
        latLngs.add(oldLat);
        latLngs.add(newLat);
        OverlayOptions polyline = new PolylineOptions().width(5).color(getResources().getColor(R.color.map_line_green))
                .points(latLngs);
        Overlay line = mBaiduMap.addOverlay(polyline);
        lineOverlays.add(line);
    }

    // 画多边形
    public void drawArea() {
        if (latLngs.size() < 3)
            return;
        Resources resources = getResources();
        OverlayOptions polygonOption = new PolygonOptions()
                .stroke(new Stroke(5, resources.getColor(R.color.map_line_green)))
                .points(latLngs)
                .fillColor(resources.getColor(R.color.map_fill_green));
        overlayArea = mBaiduMap.addOverlay(polygonOption);
    }

    /**
     * Undoes the newest point, its marker at the same index, and the newest line. With one point,
     * no lines exist, so only the marker goes.
     */
    private void lastStep() {
        if (latLngs.size() == 0) {
            return;
        }
        int index = latLngs.size() - 1;
        latLngs.remove(index);
        markOverlays.remove(index).remove();
        if (lineOverlays.size() > 0) {
            lineOverlays.remove(lineOverlays.size() - 1).remove();
        }

    }

    // 清空
    private void clear() {
        // mBaiduMap.clear removes every overlay from the map, including the polygon; the lists are
        // emptied so their indexes stay aligned with latLngs.
        latLngs.clear();
        markOverlays.clear();
        lineOverlays.clear();
        mBaiduMap.clear();
    }

    /**
     * Animates the center to the given point and keeps the current zoom and tilt.
     */
    private void toMapCenter(double lat, double lon) {
        LatLng latLng = new LatLng(lat, lon);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                .newMapStatus(builder.build()));

    }

    // 判断是否重复打点
    private boolean hasMarked(LatLng latLng) {
        if (enclosureEnum == EnclosureEnum.测面积) {
            for (int i = 0; i < latLngs.size(); i++) {
                LatLng m = latLngs.get(i);
                if (m.latitude == latLng.latitude
                        && m.longitude == latLng.longitude)
                    return true;
            }
        } else if (enclosureEnum == EnclosureEnum.测距离) {
            int len = latLngs.size();
            if (len > 0) {
                LatLng m = latLngs.get(len - 1);
                if (m.latitude == latLng.latitude
                        && m.longitude == latLng.longitude)
                    return true;
            }
        }
        return false;
    }

    /**
     * 定位
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null || mBaiduMap == null) {
                return;
            }
            // Recorded for onSearch before any validity check.
            city = location.getCity();
            gpscount = location.getSatelliteNumber();
            //当搜索到卫星数量大于0后取消进度框
            if (gpscount > 0) {
                stopGPSProgress();
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            myLocationData = locData;
            mBaiduMap.setMyLocationData(locData);

            // Only the first valid fix recenters the map at zoom 18; later fixes move just the
            // location marker.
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

    /**
     * Confirming sets isNeedGps to false and closes the GPS dialog; canceling leaves it open.
     */
    private void isStopGPSSearch() {
        AlertDialogUtil.confirmDialog(MapMeasureActivity.this, "温馨提示", "GPS状态下圈地更精确，确定在非GPS状态下圈地？", new AlertDialogUtil.onAlertDialogListener() {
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

    private void showGPSProgress() {
        // The dialog is built once and reused. Touches and cancel do not close it, so the back key
        // is the only way for the user to leave it.
        if (gpsProgress == null) {
            gpsProgress = ProgressDialog.show(MapMeasureActivity.this,
                    null, "正在搜索GPS");
            gpsProgress.setCanceledOnTouchOutside(false);
            gpsProgress.setCancelable(false);
            gpsProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    int action = event.getAction();
                    // Reacts only to the first ACTION_DOWN of the back key and consumes it, so one
                    // press opens one confirmation.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && action == KeyEvent.ACTION_DOWN) {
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
        // Any exception from dismiss is printed and ignored.
        if (gpsProgress != null && gpsProgress.isShowing()) {
            try {
                gpsProgress.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void startLocation() {
        // Checks isStarted first, so repeated calls never start or stop the client twice.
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
     * Disabled controls are faded to 0.4 alpha, and the top bar background goes from 230 to 100
     * out of 255; the search hint is cleared as well.
     */
    private void setEnable(boolean isEnable) {
        if (isEnable) {
            rgMeasureType.setAlpha(1);
            cbNotMode.setAlpha(1);
            llTop.getBackground().setAlpha(230);
            tvSearch.setHint("搜索");
        } else {
            rgMeasureType.setAlpha(0.4f);
            cbNotMode.setAlpha(0.4f);
            llTop.getBackground().setAlpha(100);
            tvSearch.setHint("");
        }
        rbArea.setEnabled(isEnable);
        rbDis.setEnabled(isEnable);
        cbNotMode.setEnabled(isEnable);
        tvSearch.setEnabled(isEnable);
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
        if (locationSetting != null) {
            locationSetting.onActivityResume();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops location updates and unregisters the listener before the map view is destroyed;
        // the marker bitmap is recycled last.
        super.onDestroy();
        stopLocation();
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(myListener);
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (markDescriptor != null) {
            markDescriptor.recycle();
        }
    }

    /**
     * The two phases of a measurement, written by initData and showTools.
     */
    private enum EnclosureState {
        打点中, 打点完成;
    }
}
