/*
 * Supplies a three-level province, city and district picker backed by a local area table. The
 * constructor starts a thread that reads top-level areas. If there are none, it downloads all
 * areas, saves them and then builds the lists; otherwise it builds them from the table directly.
 * The finished lists go to the main looper, which marks loading done and calls the listener
 * registered through checkAreaData. showPicker presets wheel positions from given names and
 * reports the confirmed names to the listener set by getAddressData.
 */
package com.quavoro.qyngcom.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.ShareData;
import com.quavoro.qyngcom.bean.AreaModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.AreaDBI;
import com.quavoro.qyngcom.interfaces.impl.AreaDBImpl;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class AddressSelector {

    private OnLoadListener onLoadListener;
    private OnSureClickListener onSureClickListener;
    /**
     * Parallel lists: index i is a province, cityList.get(i) holds its city names and
     * districtList.get(i).get(j) holds the district names of city j. They stay empty until the
     * main-looper post in getDataList fills them.
     */
    ArrayList<String> provinceList = new ArrayList<>();
    ArrayList<List<String>> cityList = new ArrayList<>();
    ArrayList<List<List<String>>> districtList = new ArrayList<>();
    /**
     * Names of the last confirmed selection, with "" for any level that had no entries.
     */
    private String province = "", city = "", district = "";
    /**
     * Wheel positions preset by getPosition; being fields, they carry over into later showPicker
     * calls unless new names match.
     */
    private int provincePosition = 0, cityPosition = 0, districtPosition = 0;
    private Context context;
    /**
     * Set once a load attempt ends, whether it filled the lists or failed, so checkAreaData can
     * call back immediately afterwards.
     */
    private boolean hadLoadDatas = false;
    private AreaDBI areadbi;

    public AddressSelector(Context context) {
        this.context = context;
        initDatas();
    }

    private void initDatas() {
        areadbi = new AreaDBImpl();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null code asks the table for top-level areas; an empty result means the table
                // has not been filled yet.
                List<AreaModel> datas = areadbi.findChildren(null);
                if (datas == null || datas.isEmpty()) {
                    loadAreaData();
                } else {
                    getDataList();
                }
            }
        }).start();
    }

    /**
     * Walks the table level by level, with one query per province and one per city, and builds the
     * nested name lists in locals so the shared fields are untouched until the post below.
     */
    private void getDataList(){
        List<AreaModel> province = new ArrayList<>();
        province.clear();
        province.addAll(loadData(null));
        final ArrayList<String> newProvinceList = new ArrayList<>();
        final ArrayList<List<String>> newCityList = new ArrayList<>();
        final ArrayList<List<List<String>>> newDistrictList = new ArrayList<>();
        for (int i = 0; i < province.size(); i++) {
            List<AreaModel> citys = new ArrayList<>();
            citys.clear();
            citys.addAll(loadData(province.get(i).getCode()));

            newProvinceList.add(province.get(i).getName());
            ArrayList<String> cityList1 = new ArrayList<>();
            ArrayList<List<String>> districtList1 = new ArrayList<>(); //该省的所有地区列表（第三级）
            for (int y = 0; y < citys.size(); y++) {
                //该城市的所有地区列表
                List<AreaModel> areas = new ArrayList<>();
                areas.clear();
                areas.addAll(loadData(citys.get(y).getCode()));

                cityList1.add(citys.get(y).getName());
                ArrayList<String> districtList2 = new ArrayList<>();
                for (int j = 0; j < areas.size(); j++) {
                    districtList2.add(areas.get(j).getName());
                }
                districtList1.add(districtList2);
            }
            newCityList.add(cityList1);
            newDistrictList.add(districtList1);
        }

        // The lists are filled and the listener is called on the main looper because this method
        // runs on the loader thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                provinceList.addAll(newProvinceList);
                cityList.addAll(newCityList);
                districtList.addAll(newDistrictList);
                hadLoadDatas = true;
                if (onLoadListener != null) {
                    onLoadListener.onLoadFinish();
                }
            }
        });
    }

    /**
     * Stores the listener for the pending load; if loading already finished it is called at once,
     * so a caller that registers late is still notified.
     */
    public void checkAreaData(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
        if (hadLoadDatas && onLoadListener != null) {
            onLoadListener.onLoadFinish();
        }
    }

    /**
     * Wraps findChildren so callers always get a non-null, possibly empty list of their own.
     */
    private List<AreaModel> loadData(String code) {
        List<AreaModel> datas = new ArrayList<>();
        List<AreaModel> findDatas = areadbi.findChildren(code);
        if (findDatas != null) {
            datas.addAll(findDatas);
        }
        return datas;
    }

    /**
     * 加载城市数据
     */
    private void loadAreaData() {
        // Version saved after the last successful download, or 0 if none; it is sent as the
        // version body parameter.
        int area_version = (Integer) ShareData.getData(ShareData.AREA_VERSION_KEY(), 0);
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.paramsNoVersion();
        params.addBodyParameter("version", "" + area_version);
        httpManagerS.send(API.URL_ALLAREA(), params, new RequestCallBack<NetBean<?, AreaModel>>() {
            @Override
            public void onSuccess(NetBean<?, AreaModel> result) {
                if (result.isOk()) {
                    try {
                        // The version parsed from the response info is stored only when the rows
                        // were saved; non-numeric info throws and lands in the catch below. The
                        // lists are rebuilt from the table either way.
                        if (areadbi.save(result.getDatas())) {
                            int version = Integer.valueOf(result.getInfo());
                            ShareData.saveData(ShareData.AREA_VERSION_KEY(), version);
                        }
                        getDataList();
                    } catch (Exception e) {
                        e.printStackTrace();

                        // Even on error the load counts as finished so a waiting listener is
                        // released; the lists stay empty and showPicker will show its data toast.
                        hadLoadDatas = true;
                        if (onLoadListener != null) {
                            onLoadListener.onLoadFinish();
                        }
                    }
                } else {
                    hadLoadDatas = true;
                    if (onLoadListener != null) {
                        onLoadListener.onLoadFinish();
                    }
                    ToastUtil.showShort(result.getInfo());
                }
            }

            @Override
            public void onFailure(Exception error, String msg) {
                super.onFailure(error, msg);

                hadLoadDatas = true;
                if (onLoadListener != null) {
                    onLoadListener.onLoadFinish();
                }
            }
        });
    }

    /**
     * 弹出选择框
     */
    public void showPicker(String province1, String city1, String district1) {
        // Positions are looked up only when all three names are non-empty; otherwise the previous
        // positions are used.
        if (!MTextUtils.isEmpty(province1)) {
            if (!MTextUtils.isEmpty(city1)) {
                if (!MTextUtils.isEmpty(district1)) {
                    getPosition(province1, city1, district1);
                }
            }
        }

        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // 返回的分别是三个级别的选中位置
                province = provinceList.size() > 0 ? provinceList.get(options1) : "";
                // Each level falls back to "" when its list is empty; for example, options 2, 0, 3
                // give provinceList.get(2), cityList.get(2).get(0) and
                // districtList.get(2).get(0).get(3).
                city = cityList.size() > 0 && cityList.get(options1).size() > 0 ?
                        cityList.get(options1).get(options2) : "";
                district = cityList.size() > 0 && districtList.get(options1).size() > 0 &&
                        districtList.get(options1).get(options2).size() > 0 ?
                        districtList.get(options1).get(options2).get(options3) : "";

                if (onSureClickListener != null) {
                    onSureClickListener.getAddress(province, city, district);
                }
            }
        })
                .setTitleText("省市区")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .setCancelColor(Color.parseColor("#E13E3F"))
                .setSubmitColor(Color.parseColor("#E13E3F"))
                .setSubCalSize(14)
                .setTitleSize(12)
                .setTitleColor(Color.parseColor("#999999"))
                .setSelectOptions(provincePosition, cityPosition, districtPosition)
                .build();
        // With no provinces, because loading failed or has not finished, the picker is built but
        // not shown.
        if (provinceList.isEmpty()) {
            ToastUtil.showLong("省市区数据异常！");
        } else {
            pvOptions.setPicker(provinceList, cityList, districtList);//三级联动效果
            pvOptions.show();
        }
    }

    /**
     * Scans for the province name, then the city within it, then the district, recording each
     * index found. A level whose name is not found keeps its earlier position, and its children
     * are not searched.
     */
    private void getPosition(String province1, String city1, String district1) {
        for (int i = 0; i < provinceList.size(); i++) {
            if (province1.equals(provinceList.get(i))) {
                provincePosition = i;
                for (int j = 0; j < cityList.get(i).size(); j++) {
                    if (city1.equals(cityList.get(i).get(j))) {
                        cityPosition = j;
                        for (int k = 0; k < districtList.get(i).get(j).size(); k++) {
                            if (district1.equals(districtList.get(i).get(j).get(k))) {
                                districtPosition = k;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Registers the listener that receives the names chosen on confirm.
     */
    public void getAddressData(OnSureClickListener onSure) {
        this.onSureClickListener = onSure;
    }

    /**
     * Called once the area load attempt ends, whether or not data arrived.
     */
    public interface OnLoadListener {
        void onLoadFinish();
    }

    /**
     * Receives the confirmed names; missing levels come as empty strings.
     */
    public interface OnSureClickListener {
        void getAddress(String province, String city, String district);
    }
}
