/*
 * Shows a dialog offering two map apps for driving directions between a fixed start and end point.
 * onCreate inflates the layout and attaches a click handler to each app's row, then initData
 * checks which of the two map app packages are installed and reveals a not-installed notice for
 * each missing one. Those flags decide, at click time, whether a row opens a driving route in that
 * app or calls the SDK helper that gets the latest version of it. Every click marks the row's
 * button as selected and then dismisses the dialog.
 */
package com.quavoro.qyngcom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMapException;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.RoutePara;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.quavoro.kit.utils.util.Out;
import com.quavoro.qyngcom.R;
import com.quavoro.uihelper.window.Alert;

import java.util.ArrayList;
import java.util.List;

public class DialogMapSelect extends Dialog {

    /**
     * Start and end points as latitude/longitude pairs, treated as Baidu-system coordinates: the
     * Baidu route gets them unchanged and the AMap route gets them converted.
     */
    double start_lat;
    double start_lot;
    double end_lat;
    double end_lot;


    TextView tv_gaodetishi;
    TextView tv_baidutishi;
    ImageButton ck_gaode;
    ImageButton ck_baidu;

    RelativeLayout rl_gaode;
    RelativeLayout rl_baidu;
    Context context;
    /**
     * Uses the R.style.dialog theme; the context is kept for the package check, the route calls
     * and the error alert.
     */
    public DialogMapSelect(Context context,double start_lat,double start_lot,double end_lat,double end_lot) {
        super(context, R.style.dialog);
        this.context = context;
        this.start_lat = start_lat;
        this.start_lot = start_lot;
        this.end_lat = end_lat;
        this.end_lot = end_lot;
    }

    TextView bt_cancel;
    TextView btn_camera;
    TextView bt_photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mapselect);
        tv_gaodetishi = (TextView) findViewById(R.id.tv_gaodetishi);
        tv_baidutishi = (TextView) findViewById(R.id.tv_baidutishi);
        ck_gaode = (ImageButton) findViewById(R.id.ck_gaode);
        ck_baidu = (ImageButton) findViewById(R.id.ck_baidu);
        rl_gaode = (RelativeLayout) findViewById(R.id.rl_gaode);
        rl_baidu = (RelativeLayout) findViewById(R.id.rl_baidu);


        rl_gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ck_gaode.setBackgroundResource(R.drawable.icon_photo_selected);
                if(gaodeIsok){

                    try {
                        // The AMap route needs coordinates in its own system, so both points are
                        // converted from the Baidu system first; one converter is reused, and each
                        // coord call sets the point that the next convert works on.
                        CoordinateConverter converter  = new CoordinateConverter();
                        converter.from(CoordinateConverter.CoordType.BAIDU);
                        LatLng latLng1 = new LatLng(end_lat, end_lot);
                        LatLng latLng2 = new LatLng(start_lat, start_lot);
                        LatLng desLatLng = converter.coord(latLng1).convert();
                        LatLng srcLatLng = converter.coord(latLng2).convert();

                        RoutePara routePara = new RoutePara();
                        routePara.setEndPoint(desLatLng);
                        routePara.setStartPoint(srcLatLng);
                        routePara.setEndName("终点");
                        routePara.setStartName("起点");
                        // A failure to open the route arrives as AMapException; its message is
                        // shown in an alert, and the dialog is still dismissed below.
                        AMapUtils.openAMapDrivingRoute(routePara,context);
                    } catch (AMapException e) {
                        e.printStackTrace();
                        Alert.ShowInfo(context, e.getErrorMessage());
                    }

                }else {
                    // App not installed: the SDK helper is asked for the latest AMap app instead
                    // of a route being opened.
                    AMapUtils.getLatestAMapApp(context);
                }

                dismiss();
            }
        });
        rl_baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ck_baidu.setBackgroundResource(R.drawable.icon_photo_selected);
                if(baiduIsok){
                    // Baidu's own LatLng type takes the raw coordinates, since they are already in
                    // its system.
                    com.baidu.mapapi.model.LatLng startLatlng = new com.baidu.mapapi.model.LatLng(start_lat, start_lot);
                    com.baidu.mapapi.model.LatLng endLatlng = new com.baidu.mapapi.model.LatLng(end_lat, end_lot);

                    RouteParaOption option = new RouteParaOption();
                    option.startPoint(startLatlng);
                    option.startPoint(startLatlng);
                    option.endPoint(endLatlng);

                    option.startName("起点");
                    option.endName("终点");

                    BaiduMapRoutePlan.openBaiduMapDrivingRoute(option,context);
                }else {
                    OpenClientUtil.getLatestBaiduMapApp(context);
                }
                dismiss();
            }
        });

        // Runs after the listeners are attached; the flags it sets are read only when a row is
        // clicked, which happens after the dialog is showing.
        initData();


    }
    /**
     * Installed-state flags for the two map apps, filled by initData and false until it runs.
     */
    boolean gaodeIsok ;
    boolean baiduIsok ;

    private void initData() {

        // Each flag comes from checking the app's package name against the installed packages.
        baiduIsok  = isAvilible(context, "com.baidu.BaiduMap");
        gaodeIsok  = isAvilible(context, "com.autonavi.minimap");
        if (!baiduIsok  ) {
            tv_baidutishi.setText("尚未安装百度地图");
            tv_baidutishi.setVisibility(View.VISIBLE);

        }
        if (!gaodeIsok ) {
            tv_gaodetishi.setText("尚未安装高德地图");
            tv_gaodetishi.setVisibility(View.VISIBLE);
        }

    }
    /**
     * 检查是否安装某一个应用
     *
     * @param uri     packagename
     */
    private boolean isAvilible(Context context, String uri) {
        // Collects every installed package name, logging each one, and returns whether the given
        // name is among them; a null package list yields false.
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
                Out.i("TKINFO", pn);
            }
        }

        return pName.contains(uri);

    }

}
