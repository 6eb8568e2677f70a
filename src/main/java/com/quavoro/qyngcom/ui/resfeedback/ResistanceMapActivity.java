/*
 * Shows weed resistance reports on a Baidu map and refreshes them whenever the visible area
 * changes. onCreate wires the map, the location client and a shared ResStatisticsDto that holds
 * the query (bounds, zoom, scope, filter and user position). Map load, the end of any pan or zoom,
 * and each location fix all go through runDelayedTask. That debounced task calls requestDatas,
 * which posts the dto and then draws the reply either as clustered items or as summary markers,
 * depending on the zoom grade the server sends back. Tapping an item selects it through
 * lastSelectModel and lastSelectMarker, fills the info panel and fetches the full record into
 * lastSlectDetail. The filter drawer and the four scope buttons edit the same dto and request
 * again.
 */
package com.quavoro.qyngcom.ui.resfeedback;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.quavoro.jsbridge.utils.L;
import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.util.datahelp.GsonUtils;
import com.quavoro.kit.utils.EasyPermissions;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.FormOptionEnum;
import com.quavoro.qyngcom.bean.FormOptionsEnum;
import com.quavoro.qyngcom.bean.ResistanceModel;
import com.quavoro.qyngcom.bean.ResistancePicsModel;
import com.quavoro.qyngcom.bean.ResistanceTypeEnum;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.bean.UserTypeEnum;
import com.quavoro.qyngcom.bean.experiment.ExperimentDetailsModel;
import com.quavoro.qyngcom.bean.resistance.ResFilterDto;
import com.quavoro.qyngcom.bean.resistance.ResResistanceType;
import com.quavoro.qyngcom.bean.resistance.ResStatisticsDto;
import com.quavoro.qyngcom.bean.resistance.ResZoomGrade;
import com.quavoro.qyngcom.bean.resistance.ResistanceResultModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.FormOptionDBI;
import com.quavoro.qyngcom.interfaces.impl.FormOptionDBImpl;
import com.quavoro.qyngcom.presenter.ResistancePresenterI;
import com.quavoro.qyngcom.presenter.impl.ResistancePresenterImpl;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.Des;
import com.quavoro.qyngcom.utils.LoadImgUtils;
import com.quavoro.qyngcom.utils.LocationSetting;
import com.quavoro.qyngcom.utils.LocationUtil;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ClearTextView;
import com.quavoro.qyngcom.widget.ClusterView;
import com.quavoro.qyngcom.widget.ResFilterView;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Map screen for one ResistanceTypeEnum, chosen by the RES_TYPE_VALUE extra; it also acts as the
 * click listener for the zoom buttons, the search box and detail_tv.
 */
public class ResistanceMapActivity extends ToolBarActivity implements View.OnClickListener {
    /**
     * Request code for the search screen; onActivityResult only reads an area and coordinates back
     * for this code.
     */
    private final int SEARCH_REQUEST_CODE = 1001;
    /**
     * Bundle key under which each summary marker carries its ResistanceModel;
     * onMarkerClickListener uses its presence to tell summary markers apart from others.
     */
    private final String RESISTANCE_MODEL_KEY = "resistance_model_key";
    /**
     * Stored as false in the extras of every summary marker that addMark draws.
     */
    private final String RES_IS_DETAIL_KEY = "res_id_key";
    private final String RES_TYPE_KEY = "res_type_key";
    /**
     * Intent extra holding a serializable ResistanceTypeEnum; when it is absent, resTypeEnum keeps
     * 抗性反馈.
     */
    public static final String RES_TYPE_VALUE = "Res_Type_value";

    //缩放控制ImageView
    private ImageView fangDaIv;
    private ImageView suoXiaoIv;
    private MapView mMapView;
    private BaiduMap map;

    private LocationClient locationClient;
    private MyLocationListener myListener;
    private ClearTextView tvSearch;
    /**
     * City from the latest location fix; it is passed to the filter view and to the search screen.
     */
    private String city;
    /**
     * Latitude and longitude of the last fix, copied into the dto and used by moveToCenter; both
     * stay 0 until the first fix arrives.
     */
    private double myLatitude;
    private double myLongitude;
    private LinearLayout infoLl;
    private TextView weedNameTv;
    private TextView harmcropsTv;
    private TextView currentStatusTv;
    /**
     * Draws individual items only in the detail zoom grade; in every other grade the map shows
     * plain overlays instead.
     */
    private ClusterManager<ResistanceModel> mClusterManager;
    private ImageView picIv;
    /**
     * Main-thread handler that debounces delayedTask; onDestroy removes its pending callback.
     */
    private Handler handler;
    private float mapZoom;
    /**
     * Full record fetched by requestDetail for the current selection; showDetailInfo resets it to
     * null so that detail_tv fetches again for a new item.
     */
    private ResistanceModel lastSlectDetail;
    private DrawerLayout drawerlayout;
    private ResFilterView resFilterView;
    /**
     * Last filter confirmed in the drawer; it is handed back to the filter view each time the
     * drawer opens.
     */
    private ResFilterDto resFilterDto;
    private RadioButton rbNearby;
    private RadioButton rbAll;
    private RadioButton rbCircle;
    private RadioButton rbMycircle;
    /**
     * The selected item and its marker are set together and cleared together, by the item click
     * listener and by hindDetailinfo.
     */
    private ResistanceModel lastSelectModel;
    private Marker lastSelectMarker;
    /**
     * Reassigned for each summary marker built in addMark; onDestroy recycles whatever it holds at
     * that point.
     */
    private BitmapDescriptor markDescriptor;
    FormOptionDBI formOptionDBI;
    ResistancePresenterI resistancePresenterI;
    /**
     * Handle of the statistics request in flight; requestDatas cancels it before sending another,
     * so an older reply cannot overwrite a newer one.
     */
    private HttpHandler send;

    /**
     * Query sent by requestDatas: the scope, the filter, the user position, the zoom and the
     * visible bounds.
     */
    private ResStatisticsDto resStatisticsDto;
    /**
     * Summary overlays currently on the map (last) and the ones being built (current); addMark
     * swaps them after drawing.
     */
    List<Overlay> lastMarkOverlays = new ArrayList<>();
    List<Overlay> currentMarkOverlays = new ArrayList<>();
    private int center;

    /**
     * Type shown by this screen; it sets the title, the list and add intents, and the marker
     * icons.
     */
    private ResistanceTypeEnum resTypeEnum = ResistanceTypeEnum.抗性反馈;

    /**
     * Must run before initSet, because setTitle reads resTypeEnum; it also creates the handler
     * that onDestroy relies on.
     */
    private void init() {
        resistancePresenterI = new ResistancePresenterImpl(this);
        formOptionDBI = FormOptionDBImpl.getInstance();
        Intent intent = getIntent();
        if (intent.hasExtra(RES_TYPE_VALUE)) {
            resTypeEnum = (ResistanceTypeEnum) intent.getSerializableExtra(RES_TYPE_VALUE);
        }
        handler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView creates the map, initSet needs that map and builds the
        // location client, and the permission callback starts that client. The dto is created
        // synchronously here, before any delayed task or fix can read it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resistance_map);
        init();
        initView();
        initSet();
        initResStatisticsDto();
        // The location client is started only when fine location is granted; without it the map
        // still requests data once it loads, but without a user position.
        EasyPermissions.EasyParam easyParam = new EasyPermissions.EasyParam();
        easyParam.onResumeCheck = true;
        easyParam.openSetting = true;
        easyParam.permission = Manifest.permission.ACCESS_FINE_LOCATION;
        checkPermission(easyParam, new EasyPermissions.RequestPermissionsCallBack() {
            @Override
            public void onRequestResult(String permission, boolean isGranted) {
                if (isGranted) {
                    locationClient.start();
                    new LocationSetting(ResistanceMapActivity.this).checkSetting(null);
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause and resume lifecycle to the MapView, which the Baidu map SDK expects.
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
        // Unregisters the listener and stops the client so that no fix arrives after teardown, and
        // drops any pending delayedTask; delayedTask also checks isFinishing itself.
        super.onDestroy();
        if (markDescriptor != null) {
            markDescriptor.recycle();
        }

        if (mMapView != null) {
            mMapView.onDestroy();
            // A static call, so it turns custom map styling off for every MapView, not only this
            // one.
            MapView.setMapCustomEnable(false);
        }
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(myListener);
            locationClient.stop();
        }
        handler.removeCallbacks(delayedTask);
    }

    /**
     * Binds the views and sets the map's starting zoom to DEFAUT_ZOOM. That field is declared
     * further down, but as a final constant it already holds 16 here.
     */
    private void initView() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        tvSearch = (ClearTextView) findViewById(R.id.tv_search);
        fangDaIv = (ImageView) findViewById(R.id.fang_da_iv);
        suoXiaoIv = (ImageView) findViewById(R.id.suoxiao_iv);
        infoLl = (LinearLayout) findViewById(R.id.info_ll);
        weedNameTv = (TextView) findViewById(R.id.weed_name_tv);
        harmcropsTv = (TextView) findViewById(R.id.harmcrops_tv);
        currentStatusTv = (TextView) findViewById(R.id.current_status_tv);
        picIv = (ImageView) findViewById(R.id.iv_pic);
        drawerlayout = findViewById(R.id.drawerlayout);
        resFilterView = findViewById(R.id.res_filter_view);
        rbNearby = findViewById(R.id.rb_nearby);
        rbAll = findViewById(R.id.rb_all);
        rbCircle = findViewById(R.id.rb_circle);
        rbMycircle = findViewById(R.id.rb_mycircle);
        findViewById(R.id.detail_tv).setOnClickListener(this);

        map = mMapView.getMap();
        map.setMyLocationEnabled(true);
        MapStatus mapstatus = new MapStatus.Builder().zoom(DEFAUT_ZOOM).build();
        MapStatusUpdate sstatus = MapStatusUpdateFactory.newMapStatus(mapstatus);
        map.setMapStatus(sstatus);
        // Created here and registered with the location client in initSet.
        myListener = new MyLocationListener();

        mMapView.showZoomControls(false);
        //隐藏比例尺控件
        mMapView.showScaleControl(false);

        fangDaIv.setOnClickListener(this);
        suoXiaoIv.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
    }

    /**
     * Installs the map, cluster and filter listeners and configures the location client; all of
     * this must run after initView has set map.
     */
    private void initSet() {
        setTitle(resTypeEnum.toString());
        //设置地图标记监听
        map.setOnMarkerClickListener(onMarkerClickListener);
        //设置地图状态监听
        map.setOnMapStatusChangeListener(onMapStatusChangeListener);
        //设置地图点击空白处监听
        map.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on empty map or on a POI clears any selection and hides the info panel.
                hindDetailinfo();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                hindDetailinfo();
                return false;
            }
        });

        //设置地图缩放聚合监听
        mClusterManager = new ClusterManager<>(this, map);
        map.setOnMarkerClickListener(mClusterManager);

        //地图加载完毕调用
        map.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                runDelayedTask();
            }
        });
        //设置抗性筛选控件的监听接口
        resFilterView.setOnResFilterLisener(onResFilterLisener);

        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        // Network location only, in bd09ll coordinates to match the Baidu map, with an address so
        // that getCity works. Fixes repeat every 1000 ms until the listener stops the client.
        option.setOpenGps(false);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setScanSpan(1000);

        locationClient.setLocOption(option);
        // Cluster taps zoom in; item taps toggle the selection.
        mClusterManager.setOnClusterClickListener(baiduClusterListener);
        mClusterManager.setOnClusterItemClickListener(clusterItemMarkLisener);
        locationClient.registerLocationListener(myListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItem(menu);
        return true;
    }

    /**
     * The list icon opens FeedbackResListActivity for the same type code, so the list and the map
     * show the same data type.
     */
    private void addMenuItem(Menu menu) {
        MenuItem menuItem = menu.add(0, 0, 0, "列表");
        menuItem.setIcon(R.drawable.nav_icon_list_normal);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(ResistanceMapActivity.this, FeedbackResListActivity.class);
                intent.putExtra("data_type", resTypeEnum.getCode());
                startActivity(intent);
                return true;
            }
        });
    }

    //默认缩放系数
    private final float DEFAUT_ZOOM = 16.0f;
    BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
        }

        // Fires after every pan, zoom or animation, including those this class starts, so each
        // camera move ends in one debounced refresh.
        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            runDelayedTask();
        }
    };

    /**
     * Debounce step: any pending run is removed before a new one is posted. For example, moves
     * that finish 300 ms apart produce a single request, sent 1000 ms after the last move.
     */
    private void runDelayedTask() {
        handler.removeCallbacks(delayedTask);
        handler.postDelayed(delayedTask, 1000);
    }

    /**
     * Copies the current map zoom into the dto so the server can pick a zoom grade, then requests.
     * It exits when the map is null or the activity is finishing.
     */
    Runnable delayedTask = new Runnable() {
        @Override
        public void run() {
            if (map == null || isFinishing()) {
                return;
            }
            mapZoom = map.getMapStatus().zoom;
            resStatisticsDto.setZoom(mapZoom);
            requestDatas();
        }
    };

    //筛选控件的监听器
    ResFilterView.OnResFilterLisener onResFilterLisener = new ResFilterView.OnResFilterLisener() {
        @Override
        public void onConfirm(ResFilterDto resFilterDto) {
            ResistanceMapActivity.this.resFilterDto = resFilterDto;
            drawerlayout.closeDrawer(Gravity.RIGHT);
            if (resFilterDto != null) {
                resStatisticsDto.setFilter(resFilterDto);

                LatLng location = resFilterDto.getLatLng();
                LatLng mapStatusLatLng = map.getMapStatus().target;
                // Exact double comparison, so only an identical target skips the animation.
                if (location != null && (location.latitude != mapStatusLatLng.latitude || location.longitude != mapStatusLatLng.longitude)) {
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(location, DEFAUT_ZOOM);
                    map.animateMapStatus(mapStatusUpdate);
                } else {
                    requestDatas();
                }

            } else {
                resStatisticsDto.resetFilter();
                requestDatas();
            }
        }

        @Override
        public void onCancle() {
            drawerlayout.closeDrawer(Gravity.RIGHT);
        }
    };

    /**
     * 地图缩放聚合的点监听器
     */
    BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            Bundle extraInfo = marker.getExtraInfo();
            if (extraInfo != null && extraInfo.containsKey(RESISTANCE_MODEL_KEY)) {
                LatLng position = marker.getPosition();
                onClusterClick(position);
            }
            return false;
        }
    };
    /**
     * Tapping a cluster zooms in on it through onClusterClick.
     */
    ClusterManager.OnClusterClickListener<ResistanceModel> baiduClusterListener = new ClusterManager.OnClusterClickListener<ResistanceModel>() {
        @Override
        public boolean onClusterClick(Cluster<ResistanceModel> cluster) {
            LatLng position = cluster.getPosition();
            ResistanceMapActivity.this.onClusterClick(position);
            return false;
        }
    };

    /**
     * 地图缩放聚合的点监听器
     */
    ClusterManager.OnClusterItemClickListener<ResistanceModel> clusterItemMarkLisener = new
            ClusterManager.OnClusterItemClickListener<ResistanceModel>() {
                @Override
                public boolean onClusterItemClick(Marker marker, ResistanceModel item) {
                    boolean select = item.isSelect();
                    if (select) {
                        hindDetailinfo();
                    } else {
                        if (lastSelectModel != null) {
                            lastSelectModel.setSelect(false);
                            BitmapDescriptor bitmapDescriptor = lastSelectModel.getBitmapDescriptor(ResistanceMapActivity.this);
                            unSelectMark(lastSelectMarker, bitmapDescriptor);
                        }
                        showDetailInfo(item);
                    }
                    item.setSelect(!select);
                    // The icon is taken after the flag flips, so it is built from the item's new
                    // selection state.
                    marker.setIcon(item.getBitmapDescriptor(ResistanceMapActivity.this));
                    lastSelectModel = select ? null : item;
                    lastSelectMarker = select ? null : marker;
                    return false;
                }
            };


    /**
     * Zooms in by two levels, capped at the map maximum. For example, zoom 17 with a maximum of 21
     * gives 19, while zoom 20 gives 21, because only 1 level is left.
     */
    private void onClusterClick(LatLng latLng) {
        float mapzoom = map.getMapStatus().zoom;
        float maxZoomLevel = map.getMaxZoomLevel();
        float newZoom = maxZoomLevel;

        if (maxZoomLevel - mapzoom >= 2) {
            newZoom = mapzoom + 2;
        }
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, newZoom);
        map.animateMapStatus(mapStatusUpdate);
    }

    private void switchInfoLl(boolean visible) {
        if (visible) {
            infoLl.setVisibility(View.VISIBLE);
        } else {
            infoLl.setVisibility(View.GONE);
        }
    }

    /**
     * The zoom and search views are matched by identity and detail_tv by id. detail_tv opens the
     * cached record, or else fetches it with changeDetailPage true so the page opens once the
     * reply arrives.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (v == fangDaIv) {
            map.animateMapStatus(MapStatusUpdateFactory.zoomIn());
        } else if (v == suoXiaoIv) {
            map.animateMapStatus(MapStatusUpdateFactory.zoomOut());
        } else if (v == tvSearch) {
            // Opens search with the current city; the chosen place comes back through
            // onActivityResult under SEARCH_REQUEST_CODE.
            Intent intent = new Intent(this, ResistanceMapSearchResultActivity.class);
            intent.putExtra("data_city", city);
            startActivityForResult(intent, SEARCH_REQUEST_CODE);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (id == R.id.detail_tv) {
            if (lastSlectDetail != null) {
                changeToDetail(lastSlectDetail);
            } else {
                requestDetail(lastSelectModel.getId(), true);
            }
        }
    }

    //mapview定位接口实现类
    class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location == null || map == null) {
                return;
            }
            if (LocationUtil.isValid(location)) {
                locationClient.stop();
            }
            MyLocationData locData = new MyLocationData.
                    Builder().accuracy(location.getRadius()).direction(location.getDirection()).
                    latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            city = location.getCity();
            resFilterView.setCity(city);
            map.setMyLocationData(locData);
            myLatitude = location.getLatitude();
            myLongitude = location.getLongitude();
            resStatisticsDto.setMyLatitude(myLatitude);
            resStatisticsDto.setMyLongitude(myLongitude);
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(myLatitude, myLongitude));
            // If the animation throws, the exception is printed and that fix schedules no refresh.
            try {
                map.animateMapStatus(mapStatusUpdate);
                runDelayedTask();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 屏幕上抗性图标的信息从服务器返回
     * 1.清除屏幕上以前的point对象
     * 2.添加返回的point查觉对象
     * 3.将点聚合添加到地图
     */
    public void requestDatas() {
        // rightTopPoint is (width, 0), the top-right pixel, and leftBottomPoint is (0, height),
        // the bottom-left pixel. On a 1080x1920 view they are (1080, 0) and (0, 1920), so "begin"
        // gets the bottom-left and "end" the top-right corner of the visible area.
        int top = 0;
        int left = 0;
        int right = mMapView.getWidth();
        int bottom = mMapView.getHeight();
        Point rightTopPoint = new Point(right, top);
        Point leftBottomPoint = new Point(left, bottom);
        Projection projection = map.getProjection();

        // Before the map has a projection, nothing is sent and the current markers stay as they
        // are.
        if (projection == null) {
            return;
        }

        LatLng rightTopPointLatLng = projection.fromScreenLocation(rightTopPoint);
        LatLng leftBottomPointLatLng = projection.fromScreenLocation(leftBottomPoint);

        // The bottom-left corner fills the Begin fields and the top-right corner the End fields.
        resStatisticsDto.setLongitudeBegin(leftBottomPointLatLng.longitude);
        resStatisticsDto.setLatitudeBegin(leftBottomPointLatLng.latitude);
        resStatisticsDto.setLongitudeEnd(rightTopPointLatLng.longitude);
        resStatisticsDto.setLatitudeEnd(rightTopPointLatLng.latitude);

        // The dto is serialised to JSON, logged, passed through Des.encode and sent as the strJson
        // body parameter.
        String url = API.ResistanceController.GET_STATISTICS_LIST();
        RequestParams params = HttpManagerS.params();
        String jsonResStatics = GsonUtils.toJSON(resStatisticsDto);
        L.i(jsonResStatics);
        String strJson = Des.encode(jsonResStatics);
        params.addBodyParameter("strJson", strJson);
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();

        if (send != null && send.isCancelled() == false) {
            send.cancel();
        }

        send = httpManagerS.send(url, params, new RequestCallBack<NetBean<ResistanceResultModel, ?>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(NetBean<ResistanceResultModel, ?> netBean) {
                // A failed call, a not-ok reply or an empty list all clear the map, so stale
                // markers never stay after a refresh that returns nothing.
                if (netBean == null || !netBean.isOk()) {
                    clearOverlays();
                    return;
                }
                ResistanceResultModel data = netBean.getData();
                ArrayList<ResistanceModel> resistances = data.getResistances();
                if (resistances != null && resistances.size() > 0) {
                    // The zoom grade in the reply, not the local zoom, decides how addMark draws
                    // the items.
                    int zoom = data.getZoom();
                    addMark(zoom, resistances);
                } else {
                    clearOverlays();
                }
            }

            @Override
            public void onFailure(Exception e, String s) {
                clearOverlays();
            }
        });
    }

    /**
     * Removes the summary overlays, empties the cluster manager and re-clusters so the cleared
     * state is drawn, then hides any selection.
     */
    private void clearOverlays() {
        for (int i = 0; i < lastMarkOverlays.size(); i++) {
            Overlay overlay = lastMarkOverlays.get(i);
            overlay.remove();
        }
        mClusterManager.clearItems();
        mClusterManager.cluster();
        hindDetailinfo();
    }

    /**
     * 1.清除地图上以前的点
     * 2.添加新查询出来的点
     * 3.重新聚合绘画地图
     *
     * @param resistances
     */
    private void addMark(int mapzoom, ArrayList<ResistanceModel> resistances) {
        mClusterManager.clearItems();
        mClusterManager.cluster();

        if (mapzoom == ResZoomGrade.详情.code) {
            // Above zoom 20 the clustering distance is 0, so every item is drawn on its own;
            // otherwise items within 100 are grouped.
            if (map.getMapStatus().zoom > 20) {
                mClusterManager.setMaxDistanceAtZoom(0);
            } else {
                mClusterManager.setMaxDistanceAtZoom(100);
            }
            if (resistances != null && resistances.size() > 0) {
                mClusterManager.addItems(resistances);
                mClusterManager.cluster();
            }
            // Keeps the selection across a refresh by finding the selected model in the new list
            // through equals; if it is not found, the panel is hidden.
            int index = resistances.indexOf(lastSelectModel);
            if (index != -1) {
                ResistanceModel resistanceModel = resistances.get(index);
                resistanceModel.setSelect(true);
            } else {
                hindDetailinfo();
            }

        } else {
            currentMarkOverlays.clear();
            Overlay overlay;
            for (int i = 0; i < resistances.size(); i++) {
                ResistanceModel model = resistances.get(i);
                // Each summary marker shows a keyword and a count, rendered from an inflated
                // cluster_item view. It is anchored at the bottom centre, and its extras carry the
                // model and its type for the click listener.
                View view = LayoutInflater.from(this).inflate(R.layout.cluster_item, null);
                TextView addNameTv = (TextView) view.findViewById(R.id.address_name);
                ClusterView clusterNumTv = (ClusterView) view.findViewById(R.id.cluster_num);
                addNameTv.setText(model.getKeyword());
                clusterNumTv.setText(model.getTStatistics() + "");
                markDescriptor = BitmapDescriptorFactory.fromView(view);
                LatLng latLng = model.getPosition();
                Bundle bundle = new Bundle();
                bundle.putBoolean(RES_IS_DETAIL_KEY, false);
                bundle.putSerializable(RESISTANCE_MODEL_KEY, model);
                bundle.putSerializable(RES_TYPE_KEY, model.getType());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng).icon(markDescriptor).extraInfo(bundle).anchor(0.5f, 1).zIndex(9).draggable(true);
                overlay = map.addOverlay(markerOptions);
                currentMarkOverlays.add(overlay);
            }
            hindDetailinfo();
        }
        for (Overlay overlay : lastMarkOverlays) {
            overlay.remove();
        }
        lastMarkOverlays.clear();
        lastMarkOverlays.addAll(currentMarkOverlays);
    }

    /**
     * Fills the panel at once from the list item, looks up the label for its rlevel (empty when
     * there is no match), then fetches the full record, which adds the picture and refreshes the
     * names.
     */
    public void showDetailInfo(ResistanceModel model) {
        infoLl.setVisibility(View.VISIBLE);
        setDetailInfoWeedName(model.getWeedName());
        setDetailInfoHarmCrops(model.getHarmCrops());

        ExperimentDetailsModel detailsModel = formOptionDBI.getExperimentDetailsModel(FormOptionEnum.抗性调查.getCode(), FormOptionsEnum.抗性水平, model.getRlevel() + "");
        String name = "";
        if (detailsModel != null) {
            name = detailsModel.getKeyDetails();
        }
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.BLACK);
        SpannableString ss1 = new SpannableString("抗性水平：" + name);
        // The span covers characters 0 to 4, the four label characters before the full-width
        // colon, so only the label is set to black; the helpers below work the same way.
        ss1.setSpan(foregroundColorSpan1, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        currentStatusTv.setText(ss1);

        lastSlectDetail = null;
        requestDetail(model.getId(), false);
    }

    private void setDetailInfoHarmCrops(String harmCrops) {
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.BLACK);
        SpannableString ss2 = new SpannableString("危害作物：" + harmCrops);
        ss2.setSpan(foregroundColorSpan2, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        harmcropsTv.setText(ss2);
    }

    private void setDetailInfoWeedName(String weedName) {
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
        SpannableString ss = new SpannableString("杂草种类：" + weedName);
        ss.setSpan(foregroundColorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        weedNameTv.setText(ss);
    }

    /**
     * Does nothing when no item is selected. Otherwise it hides the panel and restores the marker
     * icon; unSelectMark must run before the references are cleared, because it checks
     * lastSelectModel.
     */
    private void hindDetailinfo() {
        if (lastSelectModel == null) {
            return;
        }
        lastSelectModel.setSelect(false);
        infoLl.setVisibility(View.GONE);

        if (lastSelectModel != null) {
            lastSelectModel.setSelect(false);
            BitmapDescriptor bitmapDescriptor = lastSelectModel.getBitmapDescriptor(this);
            unSelectMark(lastSelectMarker, bitmapDescriptor);
            lastSelectMarker = null;
            lastSelectModel = null;
        }
    }

    /**
     * Sets a marker icon, skipping null arguments and printing an IllegalArgumentException from
     * setIcon.
     */
    private void selectMark(Marker marker, BitmapDescriptor descriptor) {
        if (marker == null || descriptor == null) {
            return;
        }
        try {
            marker.setIcon(descriptor);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * The guard checks the field lastSelectModel rather than a parameter, so nothing changes while
     * no model is selected. Exceptions from setIcon are printed and ignored.
     */
    private void unSelectMark(Marker lastSelectMarker, BitmapDescriptor unBitmapDescriptor) {
        if (lastSelectMarker == null || lastSelectModel == null) {
            return;
        }
        try {
            lastSelectModel.setSelect(false);
            lastSelectMarker.setIcon(unBitmapDescriptor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 抗性反馈 uses the green plus and default drawables; every other type uses the plain ones.
     */
    private BitmapDescriptor getSelectBitmapDescriptor(ResistanceTypeEnum resTypeEnum) {
        if (resTypeEnum == ResistanceTypeEnum.抗性反馈) {
            return BitmapDescriptorFactory.fromResource(R.drawable.map_dian_green_plus);
        } else {
            return BitmapDescriptorFactory.fromResource(R.drawable.map_dian_plus);
        }
    }

    private BitmapDescriptor getUnSelectBitmapDescriptor(ResistanceTypeEnum resTypeEnum) {
        if (resTypeEnum == ResistanceTypeEnum.抗性反馈) {
            return BitmapDescriptorFactory.fromResource(R.drawable.map_dian_green_default);
        } else {
            return BitmapDescriptorFactory.fromResource(R.drawable.map_dian_default);
        }
    }

    /**
     * Posts the id to GetById. On an ok reply it caches the record, loads the first picture's
     * thumbnail or an empty url, refreshes the name and crop text, and opens the detail page when
     * asked. A not-ok reply shows its info as a toast.
     */
    private void requestDetail(String id, boolean changeDetailPage) {
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("id", id);
        String url = API.ResistanceController.GetById();
        httpManagerS.send(url, params, new RequestCallBack<NetBean<ResistanceModel, ?>>() {
            @Override
            public void onSuccess(NetBean<ResistanceModel, ?> netBean) {
                if (netBean.isOk()) {
                    lastSlectDetail = netBean.getData();
                    List<ResistancePicsModel> datas = lastSlectDetail.getPicList();
                    if (datas != null && datas.size() > 0) {
                        ResistancePicsModel model = datas.get(0);
                        LoadImgUtils.loadImg(picIv, model.getThumbnailPicUrl());
                    } else {
                        LoadImgUtils.loadImg(picIv, "");
                    }
                    setDetailInfoWeedName(lastSlectDetail.getWeedName());
                    setDetailInfoHarmCrops(lastSlectDetail.getHarmCrops());

                    if (changeDetailPage) {
                        changeToDetail(lastSlectDetail);
                    }
                } else {
                    String info = netBean.getInfo();
                    ToastUtil.showShort(info);
                }
            }
        });
    }

    /**
     * Turns the record's type string into the enum with valueOf; an unknown type throws, the
     * exception is printed and no page opens.
     */
    private void changeToDetail(ResistanceModel lastSelectModel) {
        try {
            String type = lastSelectModel.getType();
            ResistanceTypeEnum typeEnum = ResistanceTypeEnum.valueOf(type);
            Intent intent = new Intent(ResistanceMapActivity.this, FeedBackDetailsActivity.class);
            intent.putExtra("TITEL", typeEnum.name());
            intent.putExtra("data_type", typeEnum.getCode());
            intent.putExtra(ResistanceModel.getSerialversionuid(), lastSelectModel);
            intent.putExtra("set", 2);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //筛选条件处理
    public void onFilterClick(View view) {
        resFilterView.setData(resFilterDto);
        drawerlayout.openDrawer(Gravity.RIGHT);
    }

    /**
     * Tapping Nearby again only recentres on the last fix. Switching to Nearby restarts the
     * location client instead of requesting directly, so the next fix recentres the map and
     * triggers the refresh.
     */
    public void onNearbyClick(View view) {
        if (resStatisticsDto.getResistanceType() == ResResistanceType.附近反馈.getCode()) {
            moveToCenter();
            return;
        }
        clearResStatisticsDto();
        resStatisticsDto.setResistanceType(ResResistanceType.附近反馈.getCode());
        resStatisticsDto.setUserId(null);
        locationClient.restart();
        ToastUtil.showShort("已切换至附近提交的信息");
        setResistanceTypeBg(ResResistanceType.附近反馈);
    }

    /**
     * Tapping All again does nothing; switching to All clears the filter and the user id and
     * requests at once.
     */
    public void onAllClick(View view) {
        if (resStatisticsDto.getResistanceType() == ResResistanceType.所有反馈.getCode()) {
            return;
        }
        clearResStatisticsDto();
        resStatisticsDto.setResistanceType(ResResistanceType.所有反馈.getCode());
        resStatisticsDto.setUserId(null);
        requestDatas();
        ToastUtil.showShort("已切换至全部提交的信息");
        setResistanceTypeBg(ResResistanceType.所有反馈);
    }

    /**
     * The circle and personal scopes send the logged-in user's id. With no user model, userId
     * keeps whatever value it already had.
     */
    public void onCircleClick(View view) {
        if (resStatisticsDto.getResistanceType() == ResResistanceType.圈子反馈.getCode()) {
            return;
        }
        clearResStatisticsDto();
        UserModel usermodel = MApplication.getUsermodel();
        resStatisticsDto.setResistanceType(ResResistanceType.圈子反馈.getCode());
        if (usermodel != null) {
            resStatisticsDto.setUserId(usermodel.getUserId());
        }
        requestDatas();
        ToastUtil.showShort("已切换至所属圈子提交的信息");
        setResistanceTypeBg(ResResistanceType.圈子反馈);
    }

    public void onMeClick(View view) {
        if (resStatisticsDto.getResistanceType() == ResResistanceType.我的反馈.getCode()) {
            return;
        }
        clearResStatisticsDto();
        UserModel usermodel = MApplication.getUsermodel();
        resStatisticsDto.setResistanceType(ResResistanceType.我的反馈.getCode());
        if (usermodel != null) {
            resStatisticsDto.setUserId(usermodel.getUserId());
        }
        requestDatas();
        ToastUtil.showShort("已切换至用户提交的信息");
        setResistanceTypeBg(ResResistanceType.我的反馈);
    }

    /**
     * Starts in the detail zoom grade with the 所有反馈 scope; the bounds are filled in by the first
     * requestDatas.
     */
    private void initResStatisticsDto() {
        resStatisticsDto = new ResStatisticsDto();
        resStatisticsDto.setZoom(ResZoomGrade.详情.code);
        resStatisticsDto.setResistanceType(ResResistanceType.所有反馈.getCode());
    }

    /**
     * A user of type 抗联专家 cannot add to 抗性反馈 and sees a hint instead; everyone else opens
     * ResistanceActivity with the current type code.
     */
    public void onAddClick(View view) {
        UserTypeEnum userType = MApplication.getUserTypeEnum();
        if (resTypeEnum == ResistanceTypeEnum.抗性反馈 && userType == UserTypeEnum.抗联专家) {
            ToastUtil.showShort(getString(R.string.hint_resistance_zhuanjia));
            return;
        }
        Intent intent = new Intent(this, ResistanceActivity.class);
        intent.putExtra("data_type", resTypeEnum.getCode());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the filter view before the result-code check, so it also receives results
        // that are not RESULT_OK and results for its own requests.
        if (resFilterView != null) {
            resFilterView.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == SEARCH_REQUEST_CODE) {
            String area = data.getStringExtra("area");
            // -400 lies outside every valid latitude and longitude, so it marks a missing extra. A
            // valid place moves the map, and the end of that move triggers the refresh.
            double latitude = data.getDoubleExtra("weidu", -400);
            double lontitude = data.getDoubleExtra("jingdu", -400);

            if (latitude == -400 || lontitude == -400) {
                return;
            }
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, lontitude));
            map.animateMapStatus(mapStatusUpdate);
            tvSearch.setText(area);
        }
    }

    /**
     * Checks exactly one of the four scope buttons, matching on code; a type with an unmatched
     * code leaves them unchanged.
     */
    private void setResistanceTypeBg(ResResistanceType type) {
        if (type.getCode() == ResResistanceType.附近反馈.getCode()) {
            rbNearby.setChecked(true);
            rbAll.setChecked(false);
            rbCircle.setChecked(false);
            rbMycircle.setChecked(false);
        } else if (type.getCode() == ResResistanceType.所有反馈.getCode()) {
            rbNearby.setChecked(false);
            rbAll.setChecked(true);
            rbCircle.setChecked(false);
            rbMycircle.setChecked(false);
        } else if (type.getCode() == ResResistanceType.圈子反馈.getCode()) {
            rbNearby.setChecked(false);
            rbAll.setChecked(false);
            rbCircle.setChecked(true);
            rbMycircle.setChecked(false);
        } else if (type.getCode() == ResResistanceType.我的反馈.getCode()) {
            rbNearby.setChecked(false);
            rbAll.setChecked(false);
            rbCircle.setChecked(false);
            rbMycircle.setChecked(true);
        }
    }

    /**
     * Moves the target to the last fix and keeps the current zoom; before any fix, that target is
     * 0,0.
     */
    private void moveToCenter() {
        LatLng latLng = new LatLng(myLatitude, myLongitude);
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).build());
        map.animateMapStatus(update);
    }

    /**
     * Resets the filter view and the saved filter, and nulls the region, weed, level and drug
     * fields. The scope, the user id, the bounds, the zoom and the position are left as they are.
     */
    private void clearResStatisticsDto() {
        resFilterView.reset();
        resFilterDto = new ResFilterDto();
        resStatisticsDto.setProvince(null);
        resStatisticsDto.setCity(null);
        resStatisticsDto.setDistrict(null);
        resStatisticsDto.setWeedName(null);
        resStatisticsDto.setWeedCommonName(null);
        resStatisticsDto.setRlevel(null);
        resStatisticsDto.setDrugName(null);
    }
}
