/*
 * Shows resistance feedback records on a Baidu map by fetching statistics for the visible area and
 * drawing them either as grouped-count markers or as individual points handled by a
 * ClusterManager. Data flows from resStatisticsDto, which holds the viewport bounds, zoom, filter,
 * feed type, user id and device location, through requestDatas to addMark or clearOverlays. Map
 * movements trigger a fetch one second after they settle, through the shared handler and
 * delayedTask, while the first fetch waits for the map to load. Tapping an individual point
 * selects it, fills a summary panel and loads full details, which the detail button then opens in
 * another screen.
 */
package com.quavoro.qyngcom.ui.resfeedback;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.support.v4.widget.DrawerLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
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
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ClearTextView;
import com.quavoro.qyngcom.widget.ClusterView;
import com.quavoro.qyngcom.widget.ResFilterView;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ResistanceMapActivityCluster extends ToolBarActivity implements View.OnClickListener {
    /**
     * Intent extra key read in init; its Serializable value replaces resTypeEnum, which otherwise
     * stays 抗性反馈 and drives the title, the list menu and the add screen.
     */
    public static final String RES_TYPE_VALUE = "Res_Type_value";
    private MapView mMapView;
    private BaiduMap map;
    private BitmapDescriptor markDescriptor;
    private TextView weedNameTv;
    private TextView harmcropsTv;
    private TextView currentStatusTv;
    private ClearTextView tvSearch;
    /**
     * 记录上一次选中的Maker
     */
    private Marker lastSelectMarker;
    private ImageView fangDaIv;
    private ImageView suoXiaoIv;
    private LinearLayout infoLl;
    /**
     * lastSelectModel is the point currently highlighted on the map, or null. lastSlectDetail is
     * the last record returned by requestDetail and may belong to an earlier selection, which
     * onClick checks by comparing ids.
     */
    private ResistanceModel lastSelectModel;
    private ResistanceModel lastSlectDetail;
    FormOptionDBI formOptionDBI;
    /**
     * Holds the individual points drawn at the 详情 zoom grade and turns taps on them into cluster
     * or item callbacks.
     */
    private ClusterManager<ResistanceModel> mClusterManager;
    /**
     * Last zoom read in delayedTask; the DTO receives it truncated to an int.
     */
    private float mapZoom;
    private ImageView picIv;
    ResistancePresenterI resistancePresenterI;
    private DrawerLayout drawerlayout;
    private ResFilterView resFilterView;
    private LocationClient locationClient;
    private double myLatitude;
    private double myLongitude;
    private ResStatisticsDto resStatisticsDto;
    private ResFilterDto resFilterDto;
    /**
     * True until the first location fix after start-up or after switching to nearby. That fix
     * recenters the map, and later fixes only update the stored coordinates.
     */
    private boolean isfirst = true;
    private final int SEARCH_REQUEST_CODE = 1001;
    private Handler handler;
    /**
     * Bundle keys stored in the extra info of grouped-count markers; onMarkerClickListener reacts
     * only to markers that carry RESISTANCE_MODEL_KEY.
     */
    private final String RESISTANCE_MODEL_KEY = "resistance_model_key";
    private final String RES_IS_DETAIL_KEY = "res_id_key";//用于标识是详情还是聚类
    private final String RES_TYPE_KEY = "res_type_key";
    private int center;
    /**
     * Grouped-count overlays from the previous and the current addMark pass. addMark removes every
     * overlay in lastMarkOverlays and then copies currentMarkOverlays into it, so the next pass
     * can remove them.
     */
    List<Overlay> lastMarkOverlays = new ArrayList<>();
    List<Overlay> currentMarkOverlays = new ArrayList<>();

    private ResistanceTypeEnum resTypeEnum = ResistanceTypeEnum.抗性反馈;

    private RadioButton rbNearby;
    private RadioButton rbAll;
    private RadioButton rbCircle;
    private RadioButton rbMycircle;
    /**
     * Handle of the most recent statistics request; requestDatas cancels it if it is still active
     * before sending a new one.
     */
    private HttpHandler send;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: init reads the intent type before initSet uses it for the title, and
        // initView creates myListener before initSet registers it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resistance_map);
        init();
        initView();
        initSet();
        initResStatisticsDto();
        // Asks for fine location. The client was already started in initSet, so on grant it is
        // started again to get a fix, and LocationSetting.checkSetting is called with a null
        // argument.
        EasyPermissions.EasyParam easyParam = new EasyPermissions.EasyParam();
        easyParam.onResumeCheck = true;
        easyParam.openSetting = true;
        easyParam.permission = "android.permission.ACCESS_FINE_LOCATION";
        checkPermission(easyParam, new EasyPermissions.RequestPermissionsCallBack() {
            @Override
            public void onRequestResult(String permission, boolean isGrant) {
                if (isGrant) {
                    //需要一个地理位置权限
                    //开始定位
                    locationClient.start();
                    //打开GPS定位
                    LocationSetting locationSetting = new LocationSetting(ResistanceMapActivityCluster.this);
                    locationSetting.checkSetting(null);
                }
            }
        });
    }

    private void init() {
        resistancePresenterI = new ResistancePresenterImpl(this);
        formOptionDBI = FormOptionDBImpl.getInstance();
        Intent intent = getIntent();
        if (intent.hasExtra(RES_TYPE_VALUE)) {
            resTypeEnum = (ResistanceTypeEnum) intent.getSerializableExtra(RES_TYPE_VALUE);
        }
        // Created on the UI thread in onCreate and used only to debounce map movements through
        // delayedTask.
        handler = new Handler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending debounce task keeps it from running against a destroyed map. Only
        // the most recent markDescriptor is recycled, because addMark overwrites the field for
        // each grouped marker.
        handler.removeCallbacks(delayedTask);
        locationClient.unRegisterLocationListener(myListener);
        locationClient.stop();
        mMapView.onDestroy();
        if (markDescriptor != null) {
            markDescriptor.recycle();
        }
    }

    /**
     * 初始化View相关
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
        drawerlayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        resFilterView = (ResFilterView) findViewById(R.id.res_filter_view);
        rbNearby = (RadioButton) findViewById(R.id.rb_nearby);
        rbAll = (RadioButton) findViewById(R.id.rb_all);
        rbCircle = (RadioButton) findViewById(R.id.rb_circle);
        rbMycircle = (RadioButton) findViewById(R.id.rb_mycircle);
        findViewById(R.id.detail_tv).setOnClickListener(this);
        map = mMapView.getMap();
        // Enables the my-location layer so that setMyLocationData in MyLocationListener has a
        // visible effect.
        map.setMyLocationEnabled(true);
        // Created here so initSet can register it; onDestroy unregisters the same instance.
        myListener = new MyLocationListener();
        // Built-in zoom and scale controls are hidden; fangDaIv and suoXiaoIv zoom in and out
        // through onClick instead.
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        fangDaIv.setOnClickListener(this);
        suoXiaoIv.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItem(menu);
        return true;
    }

    /**
     * Adds one action item that opens FeedbackResListActivity, passing the current type code as
     * data_type.
     */
    private void addMenuItem(Menu menu) {
        MenuItem item = menu.add(0, 0, 0, "抗性地图");
        item.setIcon(R.drawable.nav_icon_list_normal);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent intent = new Intent(ResistanceMapActivityCluster.this, FeedbackResListActivity.class);
                intent.putExtra("data_type", resTypeEnum.getCode());
                startActivity(intent);
                return true;
            }
        });
    }

    private void initSet() {
        setTitle(resTypeEnum.toString());
        // Tapping empty map space or a POI hides the summary panel and deselects the current
        // point.
        map.setOnMarkerClickListener(onMarkerClickListener);
        map.setOnMapStatusChangeListener(onMapStatusChangeListener);
        map.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                hindDetailinfo();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                hindDetailinfo();
                return false;
            }
        });


        mClusterManager = new ClusterManager<>(this, map);
        // Routes marker taps to the cluster manager, which dispatches them to baiduClusterListener
        // for groups and to clusterItemMarkLisener for single points.
        map.setOnMarkerClickListener(mClusterManager);
        map.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                requestDatas();
            }
        });
        resFilterView.setOnResFilterLisener(onResFilterLisener);

        locationClient = new LocationClient(this);     //声明LocationClient类
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(false);//关闭GPS
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        option.setIsNeedAddress(true);
        option.setScanSpan(1000);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        // Although the scan span asks for a fix every 1000 ms, MyLocationListener stops the client
        // as soon as a fix arrives, so each start() ends after its first callback.
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(myListener);    //注册监听函数
        locationClient.start();

        mClusterManager.setOnClusterClickListener(baiduClusterListener);
        mClusterManager.setOnClusterItemClickListener(clusterItemMarkLisener);
    }

    /**
     * 地图状态发生改变
     */
    BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
        }

        /**
         * 地图状态改变完成
         * @param mapStatus
         */
        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // Removing before posting restarts the one-second wait. A pan followed by a zoom
            // within a second therefore causes a single fetch, one second after the last change
            // ends.
            handler.removeCallbacks(delayedTask);
            handler.postDelayed(delayedTask, 1000);
        }

        @Override
        public void onMapStatusChangeStart(MapStatus status, int reason) {
        }
    };
    /**
     * 延时执行的程序
     */
    Runnable delayedTask = new Runnable() {
        @Override
        public void run() {
            //地图状态改变完成，获得当前的MapStatus对象
            mapZoom = map.getMapStatus().zoom;
            // The cast drops the fraction, so a zoom of 15.7 is sent as 15. The server's reply
            // then returns the zoom grade that addMark branches on.
            resStatisticsDto.setZoom((int) mapZoom);
            requestDatas();
        }
    };
    ResFilterView.OnResFilterLisener onResFilterLisener = new ResFilterView.OnResFilterLisener() {
        @Override
        public void onConfirm(ResFilterDto resFilterDto) {
            // The filter is cached so that onFilterClick can pre-fill the drawer with it the next
            // time.
            ResistanceMapActivityCluster.this.resFilterDto = resFilterDto;//缓存筛选值
            drawerlayout.closeDrawer(Gravity.RIGHT);
            // A non-null filter is merged into the DTO. If it carries a location that differs from
            // the map center, the map is animated there and the status-change callback fetches
            // after the debounce. Otherwise the fetch happens directly. The exact double
            // comparison counts any tiny difference as a move.
            if (resFilterDto != null) {
                resStatisticsDto.setFilter(resFilterDto);
                LatLng filterLatLng = resFilterDto.getLatLng();
                MapStatus mapStatus = map.getMapStatus();
                LatLng target = mapStatus.target;
                if (filterLatLng == null || (filterLatLng.latitude == target.latitude && filterLatLng.longitude == target.longitude)) {
                    requestDatas();
                } else {
                    //地图移动到相应的位置
                    MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(filterLatLng);
                    map.animateMapStatus(msu);
                }
            } else {
                // A null filter clears the filter fields and refetches immediately.
                resStatisticsDto.resetFilter();
                requestDatas();
            }
        }

        @Override
        public void onCancle() {
            // Cancelling only closes the drawer; the DTO and the cached filter keep their previous
            // values.
            drawerlayout.closeDrawer(Gravity.RIGHT);
        }
    };

    BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Grouped-count markers carry RESISTANCE_MODEL_KEY in their bundle. Tapping one zooms
            // in on it so the server can return finer data.
            Bundle bundle = marker.getExtraInfo();
            if (bundle != null && bundle.containsKey(RESISTANCE_MODEL_KEY)) {
                LatLng latLng = marker.getPosition();
                onClusterClick(latLng);
            }

            return false;
        }
    };
    ClusterManager.OnClusterClickListener<ResistanceModel> baiduClusterListener = new ClusterManager.OnClusterClickListener<ResistanceModel>() {
        @Override
        public boolean onClusterClick(Cluster<ResistanceModel> cluster) {
            LatLng latLng = cluster.getPosition();
            ResistanceMapActivityCluster.this.onClusterClick(latLng);
            return false;
        }
    };

    /**
     * Zooms in two levels on the tapped point, capped at the maximum. With a start of 15 and a
     * maximum of 21, endZoom is 17. With a start of 19.5 and a maximum of 21, the gap of 1.5 is
     * under 2, so endZoom is 21.
     */
    private void onClusterClick(LatLng latLng) {
        MapStatus mapStatus = map.getMapStatus();
        float startZoom = mapStatus.zoom;
        float maxZoomLevel = map.getMaxZoomLevel();//最大zoom
        float endZoom = maxZoomLevel - startZoom >= 2 ? startZoom + 2 : maxZoomLevel;
        //地图移动到相应的位置
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(latLng, endZoom);
        map.animateMapStatus(msu);
    }

    ClusterManager.OnClusterItemClickListener<ResistanceModel> clusterItemMarkLisener = new ClusterManager.OnClusterItemClickListener<ResistanceModel>() {
        @Override
        public boolean onClusterItemClick(Marker marker, ResistanceModel model) {
            // Clicking the already selected item hides the panel. Otherwise the previously
            // selected marker's icon is reverted before this item's details are shown. The flag is
            // then flipped and the icon re-read from the model, so getBitmapDescriptor must
            // reflect isSelect. The clicked pair is remembered only when it was just selected.
            boolean select = model.isSelect();
            if (select) {
                //隐藏解除选择
                hindDetailinfo();
            } else {
                //还原上次
                if (lastSelectModel != null) {
                    lastSelectModel.setSelect(false);
                    BitmapDescriptor bitmapDescriptor = lastSelectModel.getBitmapDescriptor(ResistanceMapActivityCluster.this);
                    unSelectMark(lastSelectMarker, bitmapDescriptor);
                }
                showDetailInfo(model);
            }

            //切换Marker的选中状态
            model.setSelect(!select);
            BitmapDescriptor bitmapDescriptor = model.getBitmapDescriptor(ResistanceMapActivityCluster.this);
            marker.setIcon(bitmapDescriptor);
            // For example, tapping A and then B reverts A's icon, shows B and remembers B. Tapping
            // B again calls hindDetailinfo, which already nulls both fields; B's flag then becomes
            // false and the fields stay null.
            lastSelectModel = select ? null : model;
            lastSelectMarker = select ? null : marker;
            return false;
        }
    };

    private void switchInfoLl(boolean b) {
        if (b) {
            infoLl.setVisibility(View.VISIBLE);
        } else {
            infoLl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (view == fangDaIv) {
            MapStatusUpdate msu = MapStatusUpdateFactory.zoomIn();
            map.animateMapStatus(msu);
        } else if (view == suoXiaoIv) {
            MapStatusUpdate msu = MapStatusUpdateFactory.zoomOut();
            map.animateMapStatus(msu);
        } else if (view == tvSearch) {
            Intent intent = new Intent(ResistanceMapActivityCluster.this, ResistanceMapSearchResultActivity.class);
            startActivityForResult(intent, SEARCH_REQUEST_CODE);
        } else if (id == R.id.detail_tv) {
            // The cached detail is reused only when it exists and either nothing is selected or
            // its id matches the selection. Otherwise the details are fetched with isChangePage
            // true, and the detail screen opens once they arrive.
            if (lastSlectDetail != null && (lastSelectModel == null || TextUtils.equals(lastSelectModel.getId(), lastSlectDetail.getId()))) {
                changeToDetail(lastSlectDetail);
            } else {
                requestDetail(lastSelectModel.getId(), true);
            }
        }
    }

    /**
     * 根据当前地图的可视范围请求统计数据
     */
    public void requestDatas() {
        // Two screen points are projected to map coordinates. The left-bottom one supplies the
        // begin values and the right-top one the end values. On an unrotated, north-up
        // map these are the south-west and north-east corners. On a 1080x1920 view the points are
        // (1080,0) and (0,1920). The view must already be measured, which is why the first call
        // waits for onMapLoaded.
        Point rightTopPoint = new Point(mMapView.getWidth(), 0);
        Point leftBottomPoint = new Point(0, mMapView.getHeight());
        LatLng rightTopPointLatLng = map.getProjection().fromScreenLocation(rightTopPoint);
        LatLng leftBottomPointLatLng = map.getProjection().fromScreenLocation(leftBottomPoint);
        resStatisticsDto.setLongitudeBegin(leftBottomPointLatLng.longitude);
        resStatisticsDto.setLatitudeBegin(leftBottomPointLatLng.latitude);
        resStatisticsDto.setLongitudeEnd(rightTopPointLatLng.longitude);
        resStatisticsDto.setLatitudeEnd(rightTopPointLatLng.latitude);
        String url = API.ResistanceController.GET_STATISTICS_LIST();
        HttpManagerS.Builder builder = new HttpManagerS.Builder();
        HttpManagerS httpManagerS = builder.build();
        RequestParams requestParams = HttpManagerS.params();
        // The DTO is serialized to JSON and logged. It is then passed through Des.encode and sent
        // as the only body field, strJson.
        String json = GsonUtils.toJSON(resStatisticsDto);
        L.i(json);
        requestParams.addBodyParameter("strJson", Des.encode(json));

        HttpHandler send = this.send;
        if (send != null && !send.isCancelled()) {
            send.cancel();
        }
        // The new handle replaces the field so that the next call can cancel it.
        this.send = httpManagerS.send(url, requestParams, new RequestCallBack<NetBean<ResistanceResultModel, ?>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(NetBean<ResistanceResultModel, ?> netBean) {
                // A non-ok reply, an empty list or a failure clears every marker and the
                // selection. The zoom grade in the reply, not the one sent, decides how the points
                // are drawn.
                if (netBean != null && netBean.isOk()) {
                    ResistanceResultModel data = netBean.getData();
                    ArrayList<ResistanceModel> resistances = data.getResistances();
                    if (resistances != null && resistances.size() > 0) {
                        int zoom = data.getZoom();
                        addMark(zoom, resistances);
                    } else {
                        clearOverlays();
                    }
                } else {
                    clearOverlays();
                }
            }

            @Override
            public void onFailure(Exception e, String s) {
                clearOverlays();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Removes the grouped-count overlays, empties the cluster manager and reclusters so its
     * markers disappear, then drops any selection.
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
     * Chooses the drawing mode by the reply's zoom grade. At 详情 the points go to the cluster
     * manager; at any other grade each record becomes a custom marker showing its keyword and
     * count. In both cases the cluster items are cleared and reclustered first, so switching modes
     * leaves no individual points behind.
     */
    private void addMark(int zoom, ArrayList<ResistanceModel> resistances) {
        mClusterManager.clearItems();
        mClusterManager.cluster();
        if (zoom == ResZoomGrade.详情.code) {
            MapStatus status = map.getMapStatus();
            // Above map zoom 20 the cluster distance is 0, so every point is drawn separately. At
            // 20 or below, points within a distance of 100 are grouped.
            if (status.zoom > 20) {
                mClusterManager.setMaxDistanceAtZoom(0);//最大的可聚类zoom，zoom；在此zoom级时，所有的Marker将不再聚类
            } else {
                mClusterManager.setMaxDistanceAtZoom(100);
            }
            //添加详情marker
            if (resistances != null && resistances.size() > 0) {
                mClusterManager.addItems(resistances);
                mClusterManager.cluster();
            }

            //恢复上次选中的状态
            int i = resistances.indexOf(lastSelectModel);
            if (i != -1) {
                ResistanceModel model = resistances.get(i);
                model.setSelect(true);
            } else {
                hindDetailinfo();
            }
        } else {
            //清空聚类marker
            currentMarkOverlays.clear();
            for (int i = 0; i < resistances.size(); i++) {
                ResistanceModel resistanceModel = resistances.get(i);
                //添加聚类图标
                View contentView = LayoutInflater.from(this).inflate(R.layout.cluster_item, null);
                TextView addressTv = (TextView) contentView.findViewById(R.id.address_name);
                ClusterView clusterView = (ClusterView) contentView.findViewById(R.id.cluster_num);
                addressTv.setText(resistanceModel.getKeyword());
                clusterView.setText("" + resistanceModel.getTStatistics());

                markDescriptor = BitmapDescriptorFactory.fromView(contentView);
                LatLng latLng = resistanceModel.getPosition();

                //在地图上显示该点的marker
                Bundle bundle = new Bundle();
                bundle.putBoolean(RES_IS_DETAIL_KEY, false);
                bundle.putSerializable(RESISTANCE_MODEL_KEY, resistanceModel);
                bundle.putSerializable(RES_TYPE_KEY, resistanceModel.getType());
                //显示地图上的标签
                MarkerOptions option = new MarkerOptions()
                        .position(latLng)
                        .icon(markDescriptor)
                        .extraInfo(bundle)
                        .anchor(0.5f, 1.0f)
                        .zIndex(9)
                        .draggable(true);
                Overlay marker = map.addOverlay(option);
                currentMarkOverlays.add(marker);
            }
            hindDetailinfo();

        }
        //清空之前的Marker，新的Marker已经添加到列表中
        for (Overlay overlay : lastMarkOverlays) {
            overlay.remove();
        }
        lastMarkOverlays.clear();
        lastMarkOverlays.addAll(currentMarkOverlays);
    }

    /**
     * Fills the panel at once from the summary record. The level code is looked up in the local
     * form-option store, and the level text stays empty when no entry exists. requestDetail then
     * runs without switching page and later overwrites the weed name and crops and loads a
     * picture.
     */
    public void showDetailInfo(ResistanceModel resistanceModel) {
        infoLl.setVisibility(View.VISIBLE);
        setDetailInfoWeedName(resistanceModel.getWeedName());
        setDetailInfoHarmCrops(resistanceModel.getHarmCrops());
        ExperimentDetailsModel detailsModel = formOptionDBI.getExperimentDetailsModel(FormOptionEnum.抗性调查.getCode(), FormOptionsEnum.抗性水平, "" + resistanceModel.getRlevel());
        String rlevelKey = "";
        if (detailsModel != null) {
            rlevelKey = detailsModel.getKeyDetails();
        }
        String zhishui = "抗性水平：";
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLACK);
        Spannable spannable = new SpannableString(zhishui + rlevelKey);
        // The span covers indexes 0 to 4, which are the four label characters before the
        // full-width colon. The colon and the value keep the TextView's own color; the two setters
        // below use the same scheme.
        spannable.setSpan(colorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        currentStatusTv.setText(spannable);
        requestDetail(resistanceModel.getId(), false);
    }

    private void setDetailInfoHarmCrops(String harmCrops) {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLACK);
        String harmCropsPrefix = "危害作物：";
        Spannable spannable = new SpannableString(harmCropsPrefix + harmCrops);
        spannable.setSpan(colorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        harmcropsTv.setText(spannable);
    }

    private void setDetailInfoWeedName(String weedName) {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLACK);
        String weedPrefix = "杂草种类：";
        Spannable spannable = new SpannableString(weedPrefix + weedName);
        spannable.setSpan(colorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        weedNameTv.setText(spannable);
    }

    /**
     * Returns at once when nothing is selected, so map clicks and clearOverlays can call it at any
     * time. Otherwise it hides the panel, restores the unselected icon from getBitmapDescriptor
     * after the flag is cleared, and forgets the selection.
     */
    private void hindDetailinfo() {
        if (lastSelectModel == null) {
            return;
        }
        lastSelectModel.setSelect(false);
        infoLl.setVisibility(View.GONE);
        if (lastSelectModel != null) {
            lastSelectModel.setSelect(false);
            BitmapDescriptor unSelectLastTmpBtp = lastSelectModel.getBitmapDescriptor(this);
            unSelectMark(lastSelectMarker, unSelectLastTmpBtp);
            lastSelectMarker = null;
            lastSelectModel = null;
        }
    }

    /**
     * 选中Marker
     *
     * @param lastSelectMarker
     * @param descriptor
     */
    private void selectMark(Marker lastSelectMarker, BitmapDescriptor descriptor) {
        // Does nothing if either argument is null; an IllegalArgumentException from setIcon is
        // printed and ignored.
        if (lastSelectMarker != null && descriptor != null) {
            try {
                lastSelectMarker.setIcon(descriptor);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 取消选中Marker
     *
     * @param lastSelectMarker
     * @param descriptor
     */
    private void unSelectMark(Marker lastSelectMarker, BitmapDescriptor descriptor) {

        // Acts only when the marker argument and the lastSelectModel field are both set. It clears
        // that model's flag before swapping the icon, and any exception is printed and ignored.
        if (lastSelectMarker != null && lastSelectModel != null) {
            try {
                lastSelectModel.setSelect(false);
                lastSelectMarker.setIcon(descriptor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private BitmapDescriptor getSelectBitmapDescriptor(ResistanceTypeEnum rte) {
        // Returns the green selected drawable for 抗性反馈 and the other one for every other type;
        // each call creates a new descriptor.
        if (rte == ResistanceTypeEnum.抗性反馈) {
            return BitmapDescriptorFactory.fromResource(R.drawable.map_dian_green_plus);
        }
        return BitmapDescriptorFactory.fromResource(R.drawable.map_dian_plus);
    }

    private BitmapDescriptor getUnSelectBitmapDescriptor(ResistanceTypeEnum rte) {
        // Unselected counterpart of getSelectBitmapDescriptor, with the same choice by type.
        if (rte == ResistanceTypeEnum.抗性反馈) {
            return BitmapDescriptorFactory.fromResource(R.drawable.map_dian_green_default);
        }
        return BitmapDescriptorFactory.fromResource(R.drawable.map_dian_default);
    }

    /**
     * 请求详情数据，isChangePage为true时切换到详情界面
     *
     * @param id
     */
    private void requestDetail(String id, final boolean isChangePage) {
        // Only an ok reply updates lastSlectDetail and the panel; a non-ok reply shows its info
        // text as a short toast. The thumbnail of the first picture is loaded, or an empty URL
        // when the list is null or empty.
        HttpManagerS.Builder builder = new HttpManagerS.Builder();
        HttpManagerS httpManagerS = builder.build();
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("id", id);
        String url = API.ResistanceController.GetById();
        httpManagerS.send(url, params, new RequestCallBack<NetBean<ResistanceModel, ?>>() {
            @Override
            public void onSuccess(NetBean<ResistanceModel, ?> netBean) {
                if (netBean.isOk()) {
                    lastSlectDetail = netBean.getData();//获得详情数据
                    List<ResistancePicsModel> picList = lastSlectDetail.getPicList();
                    if (picList != null && picList.size() > 0) {
                        ResistancePicsModel resistancePicsModel = picList.get(0);
                        LoadImgUtils.loadImg(picIv, resistancePicsModel.getThumbnailPicUrl());
                    } else {
                        LoadImgUtils.loadImg(picIv, "");
                    }
                    setDetailInfoWeedName(lastSlectDetail.getWeedName());
                    setDetailInfoHarmCrops(lastSlectDetail.getHarmCrops());

                    if (isChangePage) {
                        changeToDetail(lastSlectDetail);
                    }
                } else {
                    ToastUtil.showShort(netBean.getInfo());
                }
            }
        });
    }

    /**
     * 切换到详情界面
     *
     * @param resistanceModel
     */
    private void changeToDetail(ResistanceModel resistanceModel) {
        try {
            // The record's type string must be the name of a ResistanceTypeEnum constant. If it is
            // not, valueOf throws, the exception is printed and no screen opens.
            ResistanceTypeEnum resistanceTypeEnum = ResistanceTypeEnum.valueOf(resistanceModel.getType());
            Intent intent = new Intent(ResistanceMapActivityCluster.this, FeedBackDetailsActivity.class);
            intent.putExtra("TITEL", resistanceTypeEnum.name());
            intent.putExtra("data_type", resistanceTypeEnum.getCode());
            // The model is passed under the key returned by getSerialversionuid, together with its
            // type's name, its code and set fixed at 2.
            intent.putExtra(ResistanceModel.getSerialversionuid(), resistanceModel);
            intent.putExtra("set", 2);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created in initView, registered in initSet and unregistered in onDestroy.
     */
    private MyLocationListener myListener;

    /**
     * 筛选
     *
     * @param view
     */
    public void onFilterClick(View view) {
        // Pre-fills the drawer with the cached filter, which is null until the first confirm or
        // type switch, then opens it from the right.
        resFilterView.setData(resFilterDto);
        drawerlayout.openDrawer(Gravity.RIGHT);
    }

    public void onNearbyClick(View view) {

        // Switching to nearby clears the filters, sets the type and restarts location with isfirst
        // set. The recentering on the next fix then schedules a fetch through
        // onMapStatusChangeListener. Pressing it again while nearby is already active only pans to
        // the stored coordinates.
        if (resStatisticsDto.getResistanceType() != ResResistanceType.附近反馈.getCode()) {
            clearResStatisticsDto();//清除所有的筛选
            resStatisticsDto.setResistanceType(ResResistanceType.附近反馈.getCode());
            resStatisticsDto.setUserId(null);
            isfirst = true;
            locationClient.start();//开始定位
            setResistanceTypeBg(ResResistanceType.附近反馈);
        } else {
            //在当前的界面按钮上执行重新定位点击事件
            moveToCenter();
        }
    }

    public void onAllClick(View view) {

        // Acts only when the type actually changes; it clears the filters and the user id, then
        // fetches at once.
        if (resStatisticsDto.getResistanceType() != ResResistanceType.所有反馈.getCode()) {
            clearResStatisticsDto();//清除所有的筛选
            resStatisticsDto.setResistanceType(ResResistanceType.所有反馈.getCode());
            resStatisticsDto.setUserId(null);
            requestDatas();
            setResistanceTypeBg(ResResistanceType.所有反馈);
        }
    }

    public void onCircleClick(View view) {

        // Works like onAllClick but attaches the logged-in user's id. clearResStatisticsDto leaves
        // the user id alone, so without a user model the earlier id stays in the DTO.
        if (resStatisticsDto.getResistanceType() != ResResistanceType.圈子反馈.getCode()) {
            clearResStatisticsDto();//清除所有的筛选
            UserModel usermodel = MApplication.getUsermodel();
            resStatisticsDto.setResistanceType(ResResistanceType.圈子反馈.getCode());
            if (usermodel != null) {
                resStatisticsDto.setUserId(usermodel.getUserId());
            }
            requestDatas();
            setResistanceTypeBg(ResResistanceType.圈子反馈);
        }
    }

    public void onMeClick(View view) {

        // Same pattern as onCircleClick, for the 我的反馈 type.
        if (resStatisticsDto.getResistanceType() != ResResistanceType.我的反馈.getCode()) {
            clearResStatisticsDto();//清除所有的筛选
            UserModel usermodel = MApplication.getUsermodel();
            resStatisticsDto.setResistanceType(ResResistanceType.我的反馈.getCode());
            if (usermodel != null) {
                resStatisticsDto.setUserId(usermodel.getUserId());
            }
            requestDatas();
            setResistanceTypeBg(ResResistanceType.我的反馈);
        }
    }

    private void initResStatisticsDto() {
        // Starts at the 详情 zoom grade and the 所有反馈 type; delayedTask replaces the zoom after the
        // first map movement.
        resStatisticsDto = new ResStatisticsDto();
        resStatisticsDto.setZoom(ResZoomGrade.详情.code);
        resStatisticsDto.setResistanceType(ResResistanceType.所有反馈.getCode());
    }

    public void onAddClick(View view) {
        UserTypeEnum userTypeEnum = MApplication.getUserTypeEnum();
        // Users of type 抗联专家 get a toast instead of the form when this map shows 抗性反馈; everyone
        // else opens ResistanceActivity with the type code.
        if (resTypeEnum ==ResistanceTypeEnum.抗性反馈 && userTypeEnum == UserTypeEnum.抗联专家) {
            //权限不够
            ToastUtil.showShort(getString(R.string.hint_resistance_zhuanjia));
        } else {
            Intent intent = new Intent(this, ResistanceActivity.class);
            intent.putExtra("data_type", resTypeEnum.getCode());
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resFilterView != null) {
            // Every result goes to the filter view first, whatever its request code.
            resFilterView.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SEARCH_REQUEST_CODE:

                    String area = data.getStringExtra("area");
                    // -400 is the default for a missing extra and lies outside every valid
                    // latitude and longitude. A result without both values therefore leaves the
                    // map and the search text unchanged.
                    double weidu = data.getDoubleExtra("weidu", -400);
                    double jingdu = data.getDoubleExtra("jingdu", -400);
                    if (weidu != -400 && jingdu != -400) {
                        //地图移动到相应的位置
                        LatLng latLng = new LatLng(weidu, jingdu);
                        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
                        map.animateMapStatus(msu);
                        tvSearch.setText(area);
                    }
                    break;

            }

        }

    }

    /**
     * Each fix shows the device position on the map and stores its coordinates in fields and in
     * the DTO for nearby queries and moveToCenter. Only a fix that arrives while isfirst is set
     * animates the map to the position, at four levels below the maximum zoom, for example 17 when
     * the maximum is 21.
     */
    class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Stopping before the null check ends the location session even when the callback
            // brings no usable location.
            locationClient.stop();
            if (location == null || map == null) {
                return;
            }
            MyLocationData locationData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(location.getDirection()).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            map.setMyLocationData(locationData);
            myLatitude = location.getLatitude();
            myLongitude = location.getLongitude();
            resStatisticsDto.setMyLatitude(myLatitude);
            resStatisticsDto.setMyLongitude(myLongitude);
            LatLng latLng = new LatLng(myLatitude, myLongitude);
            Log.i("QYNGAPP", "onReceiveLocation" + isfirst);
            if (isfirst) {
                isfirst = false;
                //移动视角
                MapStatusUpdate msu2 = MapStatusUpdateFactory.newLatLngZoom(latLng, map.getMaxZoomLevel() - 4);
                map.animateMapStatus(msu2);
            }
        }
    }

    /**
     * 设置筛选反馈选择的背景
     *
     * @param resistanceType
     */
    private void setResistanceTypeBg(ResResistanceType resistanceType) {
        // Checks exactly one of the four buttons, matched by code; a type whose code matches none
        // of them leaves the buttons unchanged.
        if (resistanceType.getCode() == ResResistanceType.附近反馈.getCode()) {
            rbNearby.setChecked(true);
            rbAll.setChecked(false);
            rbCircle.setChecked(false);
            rbMycircle.setChecked(false);
        } else if (resistanceType.getCode() == ResResistanceType.所有反馈.getCode()) {
            rbNearby.setChecked(false);
            rbAll.setChecked(true);
            rbCircle.setChecked(false);
            rbMycircle.setChecked(false);
        } else if (resistanceType.getCode() == ResResistanceType.圈子反馈.getCode()) {
            rbNearby.setChecked(false);
            rbAll.setChecked(false);
            rbCircle.setChecked(true);
            rbMycircle.setChecked(false);

        } else if (resistanceType.getCode() == ResResistanceType.我的反馈.getCode()) {
            rbNearby.setChecked(false);
            rbAll.setChecked(false);
            rbCircle.setChecked(false);
            rbMycircle.setChecked(true);

        }
    }

    /**
     * 定位
     */
    private void moveToCenter() {
        // Pans to the last stored fix and keeps the zoom. Before any fix, both fields still hold
        // Java's default of 0.0.
        LatLng latlng = new LatLng(myLatitude, myLongitude);
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latlng).build());
        map.animateMapStatus(msu);
    }

    private void clearResStatisticsDto() {
        // Resets the filter view and replaces the cached filter with an empty ResFilterDto, then
        // nulls the region, weed, level and drug fields. The type, user id, zoom and bounds are
        // left for the caller to set.
        resFilterView.reset();//清除所有的筛选
        resFilterDto = new ResFilterDto();//清除所有的筛选
        resStatisticsDto.setProvince(null);//省
        resStatisticsDto.setCity(null);// 市
        resStatisticsDto.setDistrict(null);// 县
        resStatisticsDto.setWeedName(null);// 杂草名称(中文)
        resStatisticsDto.setWeedCommonName(null);// 杂草名称(拉丁)
        resStatisticsDto.setRlevel(null);// 抗性水平
        resStatisticsDto.setDrugName(null);
    }


}
