/*
 * Lets the user pick a nearby place around coordinates passed in the intent and returns it as a
 * POIModel. onCreate runs initView, which sets up the PoiSearch with this activity as listener,
 * the map, and a list whose adapter shares pOiModels. It then runs initData, which centers the map
 * at zoom 18, adds a marker and starts reverse geocoding of the center. A successful reverse
 * geocode stores the result and uses its business circle as the keyword for a page-0 nearby
 * search. onGetPoiResult turns each PoiInfo into a POIModel, and loadMore asks for the next page
 * and appends to the list. A search-box submit replaces the keyword and starts again at page 0.
 * The confirm item returns the adapter's checked entry.
 */
package com.quavoro.qyngcom.jsbridge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.utils.DistanceUtil;
import com.blankj.utilcode.utils.ToastUtils;
import com.quavoro.jsbridge.adapter.PoiResultAdapter;
import com.quavoro.jsbridge.core.BridgeReceiver;
import com.quavoro.jsbridge.model.POIModel;
import com.quavoro.jsbridge.ui.BridgeBaseActivity;
import com.quavoro.jsbridge.utils.L;
import com.quavoro.jsbridge.widget.PoiListView;
import com.quavoro.jsbridgetlib.R;

import java.util.ArrayList;
import java.util.List;

public class POIActivity extends BridgeBaseActivity implements
        OnGetPoiSearchResultListener, PoiListView.OnLoadListener {


    // 搜索相关
    private PoiSearch mPoiSearch = null;
    private GeoCoder mGeoCoder = null;
    private BaiduMap mBaiduMap = null;
    /**
     * Page number of the latest nearby request. loadMore pre-increments it, and getPoiData(0)
     * resets it.
     */
    private int page = 0;
    /**
     * Search radius passed to PoiNearbySearchOption, in meters.
     */
    int radius = 200;
    String keyWord = "";
    /**
     * Set only by a successful reverse geocode. onGetPoiResult skips all results while it is null,
     * because every POIModel takes its province and district from it.
     */
    ReverseGeoCodeResult GeoCodeResult;
    /**
     * The adapter was built over this same list, so clearing or adding to it and then calling
     * notifyDataSetChanged updates the rows.
     */
    List<POIModel> pOiModels = new ArrayList<>();
    PoiListView listView;
    PoiResultAdapter adapter;
    /**
     * Search origin and distance reference for every result. It stays null when the intent has no
     * extras.
     */
    LatLng center;
    /**
     * True while a load-more request is pending and false for a fresh search. It decides whether
     * onGetPoiResult keeps or clears the existing entries.
     */
    boolean isAdd;
    ImageView image_center;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bridge_activity_poi);
        // The bar is the bridge toolbar (no action bar): it shows its own back arrow and takes
        // this screen's options menu.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Releases the PoiSearch instance created in initView and the reverse-geocoding GeoCoder.
        mPoiSearch.destroy();
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.poi_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.poi_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                keyWord = query;
                getPoiData(0);
                // Returning false lets the SearchView also carry out its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.poi_sure) {
            // getCheck is used as an index into pOiModels. If it is not below the list size, for
            // example check 7 with 5 results, nothing is returned and the screen stays open.
            int check = adapter.getCheck();
            if (pOiModels != null && pOiModels.size() > check) {
                POIModel poiModel = pOiModels.get(adapter.getCheck());
                Intent intent = new Intent();
                intent.putExtra(BridgeReceiver.DATA, poiModel);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        // 初始化搜索模块
        mPoiSearch = PoiSearch.newInstance();
        // 设置poi检索监听者
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        // The map comes from the SupportMapFragment declared in the layout under R.id.map, so the
        // layout must contain it before initData sets the map status.
        mBaiduMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getBaiduMap();

        image_center = findViewById(R.id.image_center);
        listView = findViewById(R.id.list);
        adapter = new PoiResultAdapter(this, pOiModels);
        listView.setAdapter(adapter);
        listView.setOnLoadListener(this);

    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Coordinates arrive as doubles under "lat" and "lot". A missing key reads as 0.
            // Without any extras, center stays null.
            double lat = extras.getDouble("lat");
            double lot = extras.getDouble("lot");

            center = new LatLng(lat, lot);
        }
        MapStatusUpdate u = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().target(center).zoom(18).build());

        mBaiduMap.setMapStatus(u);

        setPoint(center);
        // Reverse geocoding drives the first search: its callback sets keyWord and GeoCodeResult,
        // then requests page 0.
        ReverseGeoCode(center);
    }

    private void setPoint(LatLng center) {
        BitmapDescriptor bdC = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_loc);
        OverlayOptions ooC = new MarkerOptions().position(center).icon(bdC); // 中心点
        mBaiduMap.addOverlay(ooC);
    }

    private void ReverseGeoCode(LatLng ll) {

        //创建地理编码检索实例
        GeoCoder gc = GeoCoder.newInstance();
        // Kept in a field so onDestroy can release this GeoCoder.
        mGeoCoder = gc;
        gc.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if (result != null) {
                    switch (result.error) {
                        case NO_ERROR:
                            break;
                    }
                }
            }

            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    L.i("百度地图反编码结果为空");
                } else {
                    GeoCodeResult = result;
                    // The business circle of the center becomes the initial search keyword, which
                    // a later search-box submit replaces.
                    keyWord = result.getBusinessCircle();
                    getPoiData(0);
                }
            }
        });
        //地理编码检索参数
        gc.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
    }


    /**
     * 搜索周边
     *
     * @param page
     */
    private void getPoiData(int page) {
        // Page 0 is a new search: the earlier results go at once, paging resets, and load-more is
        // enabled again.
        if (page == 0) {
            isAdd = false;
            this.page = 0;
            pOiModels.clear();
            adapter.notifyDataSetChanged();
            listView.setHasLoadMore(true);
        }
        // 设置搜索条件
        PoiNearbySearchOption option = new PoiNearbySearchOption()
                .keyword(keyWord)
                .sortType(PoiSortType.distance_from_near_to_far)
                .location(center)
                .radius(radius)
                .pageNum(page)
                .pageCapacity(10);
        // 发起检索
        mPoiSearch.searchNearby(option);
    }

    @Override
    public void loadMore() {
        // This flag has to be set before getPoiData, because getPoiData only resets it for page 0.
        isAdd = true;
        // Pre-increment means the first loadMore after a fresh search requests page 1.
        getPoiData(++page);
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // RESULT_NOT_FOUND on any page counts as the end of data and disables load-more. Other
        // error codes go to the else branch, where a failed load-more page is asked for again.
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            ToastUtils.showShortToast(this, "没有更多数据了!");
            listView.setHasLoadMore(false);
        } else {
            if (isAdd && poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
                // Example: page is 2, loadMore raises it to 3, and that request fails with a
                // non-NO_ERROR code; page drops back to 2, so the next loadMore raises it to 3
                // again.
                page--;
            }
            if (GeoCodeResult != null) {
                List<PoiInfo> infos = poiResult.getAllPoi();
                // A null POI list counts as zero entries, so the list is only refreshed.
                int size = infos != null ? infos.size() : 0;
                if (!isAdd) {
                    // On a fresh search, this clears any entries added since getPoiData emptied
                    // the list, so the new results replace them.
                    pOiModels.clear();
                }
                for (int i = 0; i < size; i++) {
                    POIModel poiModel = new POIModel();
                    PoiInfo poiInfo = infos.get(i);
                    // Province and district come from the reverse geocode of the center rather
                    // than from each POI, so every entry shares them. City, name, address and
                    // location come from the POI itself.
                    ReverseGeoCodeResult.AddressComponent addressDetail = GeoCodeResult.getAddressDetail();
                    poiModel.setProvince(addressDetail.province);
                    poiModel.setProvinceCode("");
                    poiModel.setCity(poiInfo.city);
                    poiModel.setCityCode("");
                    poiModel.setAdName(addressDetail.district);
                    // The POI uid is stored as the ad code, while the province and city codes are
                    // set to empty strings.
                    poiModel.setAdCode(poiInfo.uid);
                    // Straight-line distance in meters from the search center to the POI.
                    poiModel.setDistance(DistanceUtil.getDistance(center, poiInfo.location));
                    poiModel.setPostCode(poiInfo.postCode);
                    poiModel.setSnippet(poiInfo.address);
                    poiModel.setTitle(poiInfo.name);
                    poiModel.setLatitude(poiInfo.location.latitude);
                    poiModel.setLongitude(poiInfo.location.longitude);
                    pOiModels.add(poiModel);
                }
                adapter.notifyDataSetChanged();
            }
        }
        // Runs on every outcome, including end-of-data and skipped results, so the list's loading
        // state always ends.
        listView.setLoadFinsh();
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {

        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }
}
