/*
 * Shows one saved sales-record entry. It reads a CircleNCZSaleInfo from the intent extra "MODLE",
 * turns its form content into key/value pairs with CircleNCZSaleInfo.getMap, and sends each pair
 * to one target. The location pair places a marker on a map that cannot be moved and fills the
 * address label. Selected keys become rows in the base-info section, and the nested medication
 * list and the medication time become rows in the extended section. The result key fills tvFaxg.
 * Each row is a new CircleLayoutView styled like the template cl_demo.
 */
package com.quavoro.qyngcom.ui.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.CircleNCZSaleInfo;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.widget.CircleLayoutView;
import com.quavoro.qyngcom.widget.snapscrollview.SnapScrollView;

import java.util.List;

/**
 * 累次性销售备案
 */

public class LCZSaleInfoActivity extends ToolBarActivity {
    TextView tv_adress;
    TextureMapView map_View;
    LinearLayout ll_baseinfo;
    LinearLayout ll_extend;
    CircleLayoutView cl_demo;
    SnapScrollView detail_scrollview;
    TextView tvFaxg;

    BaiduMap mBaiduMap;
    UiSettings uiSettings;
    CircleNCZSaleInfo modle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_nczsale_info);
        // Order matters here. initMap needs map_View, which initView finds. initData calls
        // addOverlay, which needs the mBaiduMap that initMap sets.
        initView();
        initMap();
        initData();
    }

    private void initView() {
        tv_adress = (TextView) findViewById(R.id.tv_adress);
        map_View = (TextureMapView) findViewById(R.id.map_View);
        ll_baseinfo = (LinearLayout) findViewById(R.id.ll_baseinfo);
        ll_extend = (LinearLayout) findViewById(R.id.ll_extend);
        cl_demo = (CircleLayoutView) findViewById(R.id.cl_demo);
        detail_scrollview = (SnapScrollView) findViewById(R.id.detail_scrollview);
        tvFaxg = (TextView) findViewById(R.id.tv_faxg);
        // cl_demo serves only as a style template, because getCircleView builds each new row with
        // its typed array.
        cl_demo.lineVisibility(false);
    }

    private void initData() {
        // getExtras() must be non-null and must hold a CircleNCZSaleInfo under "MODLE"; the cast
        // fails for any other type.
        modle = (CircleNCZSaleInfo) getIntent().getExtras().getSerializable("MODLE");
        List<CircleNCZSaleInfo.DataMap> list1 = CircleNCZSaleInfo.getMap(modle.getFormContent());
        // A null result from getMap counts as an empty list, so no rows, marker or result text are
        // added.
        int size1 = list1 == null ? 0 : list1.size();
        for (int i = 0; i < size1; i++) {
            CircleNCZSaleInfo.DataMap d = list1.get(i);
            String key = d.getKey();
            String value = d.getValue();
            // Keys are matched exactly, and a pair whose key matches none of the branches is
            // ignored.
            if (key.equals("地块位置")) {
                // The try sits inside the loop. A value with fewer than three parts or a
                // non-numeric coordinate skips only the address and the marker, and later pairs
                // are still handled.
                try {
                    // 格式：经度,纬度,地址
                    String[] s = value.split(",");

                    // The value puts longitude first, so "113.2,23.1,name" gives lon 113.2 and lat
                    // 23.1, and addOverlay receives them in (lat, lon) order.
                    double lon = Double.parseDouble(s[0]);
                    double lat = Double.parseDouble(s[1]);
                    tv_adress.setText(s[2]);
                    addOverlay(lat, lon);
                } catch (Exception e) {

                }

            } else if (key.equals("地块面积")) {
                creatBaseView(key, value);
            } else if (key.equals("种植作物")) {
                creatBaseView(key, value);
            } else if (key.equals("种植时间")) {
                creatBaseView(key, value);
            } else if (key.equals("主要杂草")) {
                creatBaseView(key, value);
            } else if (key.equals("本季用药")) {
                // The medication value is itself an encoded pair list and is parsed with the same
                // getMap. Every nested pair, whatever its key, becomes one row in the extended
                // section.
                List<CircleNCZSaleInfo.DataMap> list2 = CircleNCZSaleInfo.getMap(value);
                int size2 = list2 == null ? 0 : list2.size();
                for (int j = 0; j < size2; j++) {
                    CircleNCZSaleInfo.DataMap d2 = list2.get(j);
                    String key2 = d2.getKey();
                    String value2 = d2.getValue();
                    if (key2.equals("使用药剂")) {

                    } else if (key2.equals("用药剂量")) {

                    }
                    creatExtendView(key2, value2);

                }

            } else if (key.equals("用药时间")) {
                creatExtendView(key, value);
            } else if (key.equals("防治效果")) {
                // The result text goes into its own label rather than into a row, so a later pair
                // with this key replaces the earlier text.
                tvFaxg.setText(value);
            }


        }
    }


    /**
     * Appends a row titled with titel plus a colon to ll_baseinfo, so rows appear in the order the
     * pairs arrive.
     */
    private void creatBaseView(String titel, String content) {
        CircleLayoutView v = getCircleView();
        v.setBackgroundResource(R.color.white);
        v.setTitel(titel + ":");
        v.setContent(content);
        ll_baseinfo.addView(v);
    }

    /**
     * Works like creatBaseView but appends to ll_extend instead.
     */
    private void creatExtendView(String titel, String content) {
        CircleLayoutView v = getCircleView();
        v.setBackgroundResource(R.color.white);
        v.setTitel(titel + ":");
        v.setContent(content);
        ll_extend.addView(v);
    }

    private CircleLayoutView getCircleView() {
        // Each row gets cl_demo's typed array for shared styling, fills the parent's width, wraps
        // its height and hides its divider line.
        CircleLayoutView v = new CircleLayoutView(this, cl_demo.getTypedarray());
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(p);
        v.lineVisibility(false);
        return v;
    }

    private void initMap() {
        mBaiduMap = map_View.getMap();
        uiSettings = mBaiduMap.getUiSettings();
        // The child at index 1 is hidden only when it is an ImageView or ZoomControls; any other
        // view there stays visible.
        View child = map_View.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls))
            child.setVisibility(View.INVISIBLE);
        // With all gestures off, the map acts as a fixed preview that only addOverlay positions.
        uiSettings.setAllGesturesEnabled(false);
        map_View.showScaleControl(false);
        map_View.showZoomControls(false);
        mBaiduMap.getMinZoomLevel();
        map_View.showZoomControls(false);
    }


    /**
     * Adds a red marker at the point and centres the map on it at zoom level 14. Each call adds
     * one more marker, and the last call sets the centre.
     */
    public void addOverlay(double lat, double lon) {
        LatLng llA = new LatLng(lat, lon);
        BitmapDescriptor bdA = BitmapDescriptorFactory
                .fromResource(R.drawable.sign_in_icon_map_red);
        MarkerOptions ooA = new MarkerOptions().position(llA).icon(bdA)
                .draggable(true);
        mBaiduMap.addOverlay(ooA);

        LatLng cenpt = new LatLng(lat, lon);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(cenpt).zoom(14F).build());
        mBaiduMap.setMapStatus(mapStatusUpdate);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view is forwarded the resume, pause and destroy calls so it follows the
        // activity's lifecycle.
        map_View.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map_View.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        map_View.onDestroy();
    }
}
