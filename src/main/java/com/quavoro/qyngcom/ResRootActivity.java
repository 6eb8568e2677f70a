/*
 * Base screen for creating or editing a record that carries photos and a location. onCreate only
 * configures a location client. startLocation asks for fine-location permission and then starts
 * fixes every 5000 ms. Each fix with an address is stored in Address, Latitude and Longitude and
 * passed to setWeather, and updates stop once a fix counts as valid. The photo paths in the
 * inherited lists orgdrr and compdrr feed two ways out. saveUpdata writes the record as JSON into
 * a local database, inserting on the first save and replacing that row on later ones. uploadData
 * posts the record with the compressed images and closes the screen on success. Uploading ties the
 * loading dialog to the Submiting flag.
 */
package com.quavoro.qyngcom;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.util.datahelp.GsonUtils;
import com.quavoro.kit.utils.EasyPermissions;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.kit.utils.util.Out;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.PptModel;
import com.quavoro.qyngcom.bean.ResistanceModel;
import com.quavoro.qyngcom.bean.ResistancePicsModel;
import com.quavoro.qyngcom.bean.ResistanceTypeEnum;
import com.quavoro.qyngcom.bean.SaveTrialModel;
import com.quavoro.qyngcom.dialog.HyLoadingDialog;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.photo.PhotoSelector;
import com.quavoro.qyngcom.utils.AlertDialogUtil;
import com.quavoro.qyngcom.utils.DButils;
import com.quavoro.qyngcom.utils.LocationSetting;
import com.quavoro.qyngcom.utils.LocationUtil;
import com.quavoro.qyngcom.utils.ProgressDialogUtil;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.uihelper.window.Alert;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ResRootActivity extends PhotoRootActivity {
    /**
     * Labels for creating a record and for changing one.
     */
    public final String newres = "新建";
    public final String upres = "修改";
    /**
     * type names the record kind: it is sent as the upload "Type" parameter, prefixes the result
     * messages, and is compared with ResistanceTypeEnum names in the location listener.
     */
    protected String type = "", action = "";
    /**
     * The flag is true between Uploading(true) and Uploading(false); uploadData's onFinished
     * always clears it.
     */
    protected boolean Submiting;

    HyLoadingDialog loadingdialog;
    /**
     * Holds the timestamp string of the last local save; the update path of saveUpdata uses it to
     * find the row to replace.
     */
    String CreateTime;
    float dp;
    /**
     * Its user id stays null until the first save, and saveUpdata treats a non-null user id as the
     * signal to update rather than insert.
     */
    SaveTrialModel savemodel = new SaveTrialModel();
    protected String Address, Latitude, Longitude;
    /**
     * 百度地图定位功能
     */
    protected LocationClient mLocClient;
    public MyLocationListener myListener = new MyLocationListener();
    boolean isFirstLoc = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitLocation();
        dp = getResources().getDimension(R.dimen.dp);
    }


    /**
     * 检查图片，如果本地图片已经不存在，删除本地图片列表相应元素
     */
    public List<ResistancePicsModel> FileterData(List<ResistancePicsModel> loadpath) {
        // A null list gives a count of 0, so the loop is skipped and null is returned. Otherwise,
        // entries whose local file is missing are removed in place and the same list is returned.
        int count = (null == loadpath) ? 0 : loadpath.size();
        // 倒序遍历，删除元素不影响后续下标
        for (int i = count - 1; i >= 0; i--) {
            ResistancePicsModel path = loadpath.get(i);
            boolean isfile = new File(path.getPicUrl()).exists();
            if (!isfile) {
                loadpath.remove(i);
            }
        }
        return loadpath;
    }

    //初始化 定位
    private void InitLocation() {
        // This only configures the client: no listener is registered and nothing starts until
        // startLocation gets the permission.
        mLocClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式为高精度
        option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
        option.setScanSpan(5000);// 设置发起定位请求的间隔
        option.setIsNeedAddress(true);// 需要地址信息
        option.setOpenGps(true);// 使用gps
        mLocClient.setLocOption(option);
    }

    //停止 定位
    public void stopLocation() {
        if (mLocClient != null) {
            mLocClient.stop();
            // Stopping and unregistering happen together, so a later startLocation registers the
            // listener again before restarting.
            mLocClient.unRegisterLocationListener(myListener);    //注销掉监听
        }
    }

    //百度定位回调 获取 位置
    //****************开始GPS定位分*******************//
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            String address = bdLocation.getAddrStr();
            double latitude = bdLocation.getLatitude();
            double longitude = bdLocation.getLongitude();
            // Fixes without address text are ignored entirely, so the stored location and the
            // weather hook only ever see fixes that carry an address.
            if (MTextUtils.notEmpty(address)) {
                boolean bLocation = LocationUtil.isValid(bdLocation);
                if (type.equals(ResistanceTypeEnum.种子采集.name())) {
                    setLoactionData(address, latitude, longitude, bLocation);
                } else {
                    setLoactionData(address, latitude, longitude, bLocation);
                }
            }
        }
    }

    /**
     * Coordinates are stored as strings from String.valueOf, so 31.5 becomes "31.5". Updates stop
     * only when bLocation is true; a fix that is not valid still updates the fields and the
     * weather hook while fixes keep arriving every 5000 ms.
     */
    private void setLoactionData(String address, double latitude, double longitude, boolean bLocation) {
        Address = address;
        Latitude = String.valueOf(latitude);
        Longitude = String.valueOf(longitude);
        if (bLocation) {
            stopLocation();    //定位有效后停止定位
        }
        setWeather(Address, Latitude, Longitude);//接收到定位信息后，调用天气
        ProgressDialogUtil.stop();
    }

    protected void startLocation() {
        if (mLocClient != null) {
            EasyPermissions.EasyParam easyParam = new EasyPermissions.EasyParam();
            // The permission is checked again on resume and may open the settings page; only a
            // granted result registers the listener and starts the client.
            easyParam.onResumeCheck = true;
            easyParam.openSetting = true;
            easyParam.permission = Manifest.permission.ACCESS_FINE_LOCATION;
            checkPermission(easyParam, new EasyPermissions.RequestPermissionsCallBack() {
                @Override
                public void onRequestResult(String permission, boolean success) {
                    if (success) {
                        mLocClient.registerLocationListener(myListener);
                        mLocClient.start();
                        // After starting, LocationSetting checks the device location setting, with
                        // no callback.
                        new LocationSetting(ResRootActivity.this).checkSetting(null);
                    }
                }
            });
        }
    }

    /**
     * Does nothing here; it is called with every accepted fix.
     */
    protected void setWeather(String address, String latitude, String longitude) {
    }
    //****************结束GPS定位分*******************//

    /**
     * 初始化 原始图片、压缩图片
     */
    public ArrayList<String> initOrgPic(List<ResistancePicsModel> orgdrr) {
        // Returns the stored photo paths in order; a null input gives an empty list rather than
        // null.
        ArrayList<String> listpath = new ArrayList<String>();
        if (null != orgdrr) {
            for (ResistancePicsModel model : orgdrr) {
                String picurl = model.getPicUrl();
                listpath.add(picurl);
            }
        }
        return listpath;
    }

    public ArrayList<String> initCompPic(List<ResistancePicsModel> orgdrr) {
        ArrayList<String> listpath = new ArrayList<String>();
        if (null != orgdrr) {
            for (ResistancePicsModel model : orgdrr) {
                String orgpath = model.getPicUrl();
                // Each path runs through PhotoSelector.imageCompress and only non-empty results
                // are kept, so the returned list can be shorter than the input and stop lining up
                // with it index by index.
                String picurl = PhotoSelector.imageCompress(orgpath);
                if (!TextUtils.isEmpty(picurl)) {
                    listpath.add(picurl);
                }
            }
        }
        return listpath;
    }

    protected void uploadData(ResistanceModel model) {
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("Type", type);
        // The record goes as one JSON string, and each path in compdrr is attached as a file part
        // named profile_picture0, profile_picture1 and so on.
        params.addBodyParameter("strJson", GsonUtils.toJSON(model));
        int picSize = 0;
        if (null != compdrr) {
            picSize = compdrr.size();
        }
        Integer count = 0;
        for (int i = 0; i < picSize; i++) {
            String path = compdrr.get(i);
            params.addBodyParameter("profile_picture" + count, new File(path));
            count++;
        }
        Out.i("params", params.toString());
        //按图片数量计算超时，最少40秒
        int conningTime = 60 * 1000 * picSize;
        // The timeout is 60000 ms per picture with a floor of 40000 ms: no pictures gives 40000,
        // one gives 60000, and three give 180000.
        if (conningTime <= 40000) {
            conningTime = 40000;
        }
        new HttpManagerS.Builder()
                .setConnectTimeOut(conningTime)
                .build()
                .send(API.ResistanceController.mt_Index(), params,
                        new RequestCallBack<NetBean<PptModel, PptModel>>() {
                            @Override
                            public void onSuccess(NetBean<PptModel, PptModel> netbean) {
                                if (netbean.isOk()) {
                                    ToastUtil.showShort(type + "提交成功!");
                                    // finish runs before deleteDb, and deleteDb does nothing in
                                    // this class.
                                    finish();
                                    deleteDb();
                                } else {
                                    AlertDialogUtil.showInfoDialog(ResRootActivity.this, type + "提交失败!");
                                }
                            }

                            @Override
                            public void onFinished() {
                                super.onFinished();
                                // This runs after both success and failure, so the loading dialog
                                // and Submiting are cleared whenever the request ends.
                                Uploading(false);
                            }
                        });
    }

    /**
     * 保存数据至数据库
     *
     * @param model
     */
    protected void saveUpdata(ResistanceModel model, String dbname) {
        // Insert or update is chosen by whether savemodel already carries a user id. This method
        // sets that id below, so a second save from the same screen takes the update path.
        boolean isupdate = false;//标识插入，还是更新数据
        if (savemodel.getUserId() != null) {
            isupdate = true;
        }
        DbUtils db = DbUtils.create(this, dbname, DButils.version, new DbUtils.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbUtils dbUtils, int i, int i1) {

            }
        });
        // Only the original paths from orgdrr go into the stored record, wrapped as
        // ResistancePicsModel entries; the compressed copies are not saved.
        List<ResistancePicsModel> listpic = new ArrayList<ResistancePicsModel>();
        int count = (orgdrr != null) ? orgdrr.size() : 0;
        for (int i = 0; i < count; i++) {
            String path = orgdrr.get(i);
            ResistancePicsModel picmodel = new ResistancePicsModel();
            picmodel.setPicUrl(path);
            listpic.add(picmodel);
        }
        model.setPicList(listpic);
        String dataJson = GsonUtils.toJSON(model);
        savemodel.setUserId(MApplication.getUsermodel().getId());
        savemodel.setTrail(dataJson);
        try {
            if (isupdate) {
                // The stamp has the form "/Date(<milliseconds>)/", built from the current time.
                String createtime = "/Date(" + System.currentTimeMillis() + ")/";
                savemodel.setCreateTime(createtime);
                List<SaveTrialModel> listmodel = new ArrayList<>();
                SaveTrialModel mod = new SaveTrialModel();
                Selector cond = Selector.from(mod.getClass());
                try {
                    // Rows are matched on the previous stamp held in CreateTime. The last match is
                    // deleted by id and savemodel is saved in its place, and CreateTime then moves
                    // to the new stamp for the next save.
                    cond = cond.where("CreateTime", "=", CreateTime);
                    listmodel = db.findAll(cond);//返回值可能为空
                    if (listmodel != null && listmodel.size() > 0) {
                        int matchCount = listmodel.size();
                        SaveTrialModel queryModel = listmodel.get(matchCount - 1);
                        db.deleteById(SaveTrialModel.class, queryModel.getId());
                        db.save(savemodel);
                    }
                } catch (DbException e1) {
                    e1.printStackTrace();
                    // The exception is rethrown so the outer catch shows the failure message
                    // instead of the success message, and the screen stays open.
                    throw e1;
                }
                CreateTime = createtime;
                Alert.ShowInfo(ResRootActivity.this, "保存到本地成功，请在" + type + "记录里进行提交");
                ResRootActivity.this.finish();
            } else {
                // On the first save the record is stamped and inserted, and the stamp is kept so a
                // later save can find this row.
                CreateTime = "/Date(" + System.currentTimeMillis() + ")/";
                savemodel.setCreateTime(CreateTime);
                db.save(savemodel);
                Alert.ShowInfo(ResRootActivity.this, "保存到本地成功，请在" + type + "记录里进行提交");
                ResRootActivity.this.finish();
            }
        } catch (Exception e) {
            Alert.ShowInfo(ResRootActivity.this, "保存到本地失败");
        }
    }

    /**
     * 删除已上传的数据
     */
    protected void deleteDb() {

    }

    /**
     * 控制loading的方法
     *
     * @param show
     */
    protected void Uploading(boolean show){
        if (show) {
            showLoading(true);
            Submiting = true;
        } else {
            showLoading(false);
            Submiting = false;
        }
    }

    @Override
    public void showLoading(boolean bool) {
        // The dialog is created on first use and cannot be closed by a touch outside it or by the
        // back key, so only showLoading(false) dismisses it.
        if (loadingdialog == null) {
            loadingdialog = new HyLoadingDialog(this);
            loadingdialog.setCanceledOnTouchOutside(false);
            loadingdialog.setCancelable(false);
        }
        if(bool){
            loadingdialog.show();
        }else{
            loadingdialog.dismiss();
        }
    }
}
