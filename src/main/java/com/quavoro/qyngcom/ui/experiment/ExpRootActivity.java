/*
 * Base screen for recording a trial at the user's current place. On create it loads a linear
 * animation and sets up the Baidu location client, which starts only once fine-location permission
 * is granted. The first fix that has an address and passes LocationUtil.isValid is stored in the
 * string fields and stops the client. It also starts a weather lookup for the fix's city and hands
 * the address to setAdress. Subclasses override setAdress and weatherOnEnd to show these results.
 * uploadData posts JSON plus the component pictures and uses Uploading to keep the dialog and the
 * Submiting flag in step.
 */
package com.quavoro.qyngcom.ui.experiment;

import android.Manifest;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.EasyPermissions;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.SaveTrialModel;
import com.quavoro.qyngcom.bean.WeatherDataViewModel;
import com.quavoro.qyngcom.bean.experiment.ExperienceItemPicModel;
import com.quavoro.qyngcom.bean.experiment.ImageListModel;
import com.quavoro.qyngcom.dialog.UploadDialog;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.AlertDialogUtil;
import com.quavoro.qyngcom.utils.LocationSetting;
import com.quavoro.qyngcom.utils.LocationUtil;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.List;

public class ExpRootActivity extends ToolBarActivity {
    // === 地址赋值全局变量 ====
    String Address;
    String Longitude;
    String Latitude;
    String time;
    String city;
    /**
     * True while the upload dialog is shown; only Uploading changes it.
     */
    boolean Submiting;
    LocationClient mLocClient;
    public MyLocationListener myListener = new MyLocationListener();
    boolean isFirstLoc = true;
    SaveTrialModel savemodel = new SaveTrialModel();
    String CreateTime;
    String type = "";
    public ImageListModel compPic = new ImageListModel();//组件图片
    public ImageListModel orgPic = new ImageListModel();//项目、地块图片

    /**
     * Value of R.dimen.dp converted to pixels by getDimension.
     */
    float dp;
    Animation anim_2;
    UploadDialog loadingdialog;

    /**
     * Fixes with an empty address or that LocationUtil rejects are dropped, so the client keeps
     * scanning every 5 s until one is accepted.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            String addr = location.getAddrStr();
            double latitude = location.getLatitude();
            double lontitude = location.getLongitude();
            if (MTextUtils.notEmpty(addr)) {
                if (LocationUtil.isValid(location)) {
                    Address = addr;
                    // Coordinates are kept as decimal strings in the bd09ll system set in
                    // InitLocation.
                    Latitude = latitude + "";
                    Longitude = lontitude + "";
                    time = location.getTime();
                    city = location.getCity();
                    getWeatherByName(city);
                    setAdress(Address, Latitude, Longitude);
                    // Stopping here makes the first accepted fix the only one; without it every 5
                    // s update would repeat the weather request and setAdress.
                    mLocClient.stop();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initdata must run first because the permission callback in startLocation uses
        // mLocClient.
        initdata();
        startLocation();
    }

    private void initdata() {
        dp = getResources().getDimension(R.dimen.dp);
        //加载定位动画
        anim_2 = AnimationUtils.loadAnimation(this, R.anim.weather_anim);
        LinearInterpolator lin = new LinearInterpolator();//设置动画匀速运动
        anim_2.setInterpolator(lin);
        //定位SDK
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        InitLocation();
    }

    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // Requests a new fix every 5000 ms while the client runs.
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
    }

    protected void startLocation() {
        // 检查权限
        EasyPermissions.EasyParam easyParam = new EasyPermissions.EasyParam();
        // Permission is checked again on resume; stopLocation turns this off through
        // cancelResumePermissionCheck.
        easyParam.onResumeCheck = true;
        easyParam.openSetting = true;
        easyParam.permission = Manifest.permission.ACCESS_FINE_LOCATION;
        checkPermission(easyParam, new EasyPermissions.RequestPermissionsCallBack() {
            @Override
            public void onRequestResult(String property, boolean result) {
                if (result) {
                    mLocClient.start();
                    // Passes no callback, so whatever checkSetting finds is not reported back
                    // here.
                    new LocationSetting(ExpRootActivity.this).checkSetting(null);
                }
            }
        });
    }

    protected void stopLocation() {
        cancelResumePermissionCheck();
        mLocClient.stop();
    }

    @Override
    protected void onDestroy() {
        // Stop and unregister before super so no fix reaches a destroyed activity.
        mLocClient.stop();
        mLocClient.unRegisterLocationListener(myListener);
        super.onDestroy();
    }

    public int getPicNum() {
        // Returns 0 when the component picture list is null or empty, otherwise its size.
        int num = 0;
        List<ExperienceItemPicModel> picModels = compPic.getEpItemPicModels();
        if (picModels != null && picModels.size() > 0)
            num = picModels.size();
        return num;
    }

    public List<ExperienceItemPicModel> getPicList() {
        return compPic.getEpItemPicModels();
    }

    protected void Uploading(boolean status) {
        if (status) {
            showLoading(true);
            Submiting = true;
        } else {
            showLoading(false);
            Submiting = false;
        }
    }

    @Override
    public void showLoading(boolean b) {
        // Created once and reused; it cannot be cancelled by touch or back, so only
        // Uploading(false) hides it.
        if (loadingdialog == null) {
            loadingdialog = new UploadDialog(this);
            loadingdialog.setCanceledOnTouchOutside(false);
            loadingdialog.setCancelable(false);
        }
        if (b) {
            loadingdialog.show();
        } else {
            loadingdialog.dismiss();
        }
    }

    /**
     * Sends the form JSON as strJson plus one file part per component picture, with a 5 minute
     * timeout. Parts are named by index, so three pictures give profile_picture0, profile_picture1
     * and profile_picture2.
     */
    protected void uploadData(String json, String url) {
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("strJson", json);
        Integer start = 0;
        List<ExperienceItemPicModel> picModels = this.getPicList();
        int pictNum = this.getPicNum();//图片数量
        for (int i = 0; i < pictNum; i++) {
            Integer thisHouer = start + 1;
            String pickutl = picModels.get(i).getPicUrl();
            params.addBodyParameter("profile_picture" + start, new File(pickutl));
            start = thisHouer;
        }

        HttpManagerS.Builder build = new HttpManagerS.Builder().setConnectTimeOut(5 * 60 * 1000);
        build.build().send(url, params, new RequestCallBack<NetBean<?, ?>>() {

            @Override
            public void onSuccess(NetBean<?, ?> bean) {
                // Finishes only when the server reports success, but the server message is shown
                // and the dialog closed in every response.
                if (bean.isOk())
                    finish();
                ToastUtil.showShort(bean.getInfo());
                Uploading(false);
            }

            @Override
            public void onFailure(Exception exception, String msg) {
                // Any network failure shows the connection-error dialog and leaves the activity
                // open so the user can retry.
                AlertDialogUtil.showInfoDialog(ExpRootActivity.this, getString(R.string.net_connect_error));
                Uploading(false);
            }
        });
    }

    protected void getWeatherByName(String city) {
        // Posts the city name as areaName to the weather report endpoint.
        String httpSend = API.Weather.WEATHERReport();
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("areaName", city);
        HttpManagerS.Builder builder = new HttpManagerS.Builder();
        builder.build().send(httpSend, params, new RequestCallBack<NetBean<WeatherDataViewModel, WeatherDataViewModel>>() {
            @Override
            public void onSuccess(NetBean<WeatherDataViewModel, WeatherDataViewModel> bean) {
                WeatherDataViewModel model = bean.getData();
                // Joins wind direction and wind speed with no space, then weather and temperature.
                // For example, the values 北风, 3级, 晴 and 20 give "北风3级 晴 20℃".
                String weatherStr = model.getWD() + model.getWS() + " " + model.getWeather() + " " + model.getTemp() + "℃";
                weatherOnEnd(weatherStr);
            }

            @Override
            public void onFailure(Exception exception, String msg) {
                super.onFailure(exception, msg);
                // A failed lookup passes null, so weatherOnEnd must accept null.
                weatherOnEnd(null);
            }
        });
    }

    /**
     * Hook called once the accepted fix is stored; the default does nothing.
     */
    protected void setAdress(String address, String latitude, String longitude) {
    }

    /**
     * Hook receiving the weather text, or null when the lookup fails; the default does nothing.
     */
    protected void weatherOnEnd(String weather) {

    }
}
