/*
 * Read-only detail view of an experiment. It takes the model from the fragment arguments, fills
 * the base fragment's views from it, and opens assist-list, related-person and weather screens
 * with "data_detail" set to true. Once fine location permission is granted, it runs a Baidu
 * location client, and a listener stores each fix that carries an address as the start point.
 * Tapping the location view navigates from that start point to the model's coordinates through
 * DialogMapSelect. Until a fix exists it shows a progress dialog instead, which the listener
 * dismisses when a usable fix arrives, and the client is unregistered and stopped in
 * onDestroyView.
 */
package com.quavoro.qyngcom.ui.experiment.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quavoro.kit.utils.EasyPermissions;
import com.quavoro.kit.utils.ui.BaseActivity;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.experiment.ExpAssistEnum;
import com.quavoro.qyngcom.bean.experiment.ExperienceAssistModel;
import com.quavoro.qyngcom.bean.experiment.ExperienceModel;
import com.quavoro.qyngcom.bean.experiment.ExperienceWeatherModel;
import com.quavoro.qyngcom.dialog.DialogMapSelect;
import com.quavoro.qyngcom.ui.experiment.ExperienceAssistListActivity;
import com.quavoro.qyngcom.ui.experiment.RelatedPersonActivity;
import com.quavoro.qyngcom.ui.experiment.WeatherListActivity;
import com.quavoro.qyngcom.utils.LocationSetting;
import com.quavoro.qyngcom.utils.MyTimeUtils;
import com.quavoro.uihelper.window.Alert;

import java.util.ArrayList;
import java.util.List;

public class ExpDescDetailFragment extends ExpDescBaseFragment {
    /**
     * Shadows the base field of the same name. The base helpers take the model as a parameter, so
     * only this field is set and read.
     */
    ExperienceModel experienceModel;
    LocationClient mLocClient;
    MyLocationListener myListener = new MyLocationListener();
    /**
     * Start point taken from the latest usable fix. A value of 0 in either coordinate means no fix
     * yet, and both goToNav and the location click listener test for that.
     */
    double startlat;
    double startlot;
    /**
     * Target point parsed from the model's latitude and longitude strings in goToNav.
     */
    double stoplat;
    double stoplot;
    /**
     * True while a DialogMapSelect is showing, so repeated taps do not open a second one. The
     * dialog's dismiss listener resets it.
     */
    boolean isSelect;
    private ProgressDialog mProgressDialog;

    @Override
    protected void initView() {
        // super.initView() binds the views through initialize, so it must come before initData
        // touches them. The arguments must hold the model under this key, otherwise initData
        // throws on a null model.
        super.initView();
        experienceModel = (ExperienceModel) getArguments().getSerializable(ExperienceModel.getSerialVersionUID());
        InitLocation();
        initData();
    }

    private void initData() {
        // Makes the screen display-only: the address can't be edited and the next-crop view loses
        // its compound drawables.
        et_address.setEnabled(false);
        tv_nextcorp.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        location_info.setLocation(false);
        setDutyPerson(experienceModel.getDutyPerson());
        // Assist entries are filtered by the enum constant's text and then joined, so two helpers
        // X and Y show as "X,Y".
        setHelpPerson(getAssistTitle(getAssistList(experienceModel,ExpAssistEnum.协助人员.toString())));
        setSprayingPerson(getAssistTitle(getAssistList(experienceModel,ExpAssistEnum.施药人员.toString())));
        setAboutJSX(experienceModel.getAboutCustomerName());
        setAboutLSS(experienceModel.getAboutRetailerName());
        setAboutNCZ(experienceModel.getAboutFarmerName());
        setSelectAddress(experienceModel.getSelectAddress());
        location_info.setAdress(experienceModel.getAddress());
        // setLatlng takes the model's longitude first and its latitude second.
        location_info.setLatlng(experienceModel.getLongitude(),experienceModel.getLatitude());
        setWeatherAdapter(experienceModel.getWeatherList());
        setNextCrop(experienceModel.getNextCorp());

        // Replaces the listener set in the base initialize, so taps on location_info run this
        // permission-and-navigation flow rather than the base onClick.
        location_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity baseActivity = (BaseActivity) getActivity();
                EasyPermissions.EasyParam easyParam = new EasyPermissions.EasyParam();
                easyParam.onResumeCheck = true;
                easyParam.openSetting = true;
                easyParam.permission = Manifest.permission.ACCESS_FINE_LOCATION;
                baseActivity.checkPermission(easyParam, new EasyPermissions.RequestPermissionsCallBack() {
                    @Override
                    public void onRequestResult(String permission, boolean grant) {
                        if (grant){
                            // With no fix yet, the client is started again before the settings
                            // check.
                            if (startlat==0||startlot==0){
                                mLocClient.start();//定位
                            }

                            // goToNav runs only when the location settings check reports location
                            // enabled.
                            new LocationSetting(getContext()).checkSetting(new LocationSetting.LocationSetCallBack() {
                                @Override
                                public void onLocationSettingEnable(boolean enable) {
                                    if (enable) {
                                        goToNav();
                                    }
                                }
                            });

                        }
                    }
                });
            }
        });

        tv_nextcorp.setHint("");

    }

    /**
     * Receives each fix, every 5000 ms as configured in InitLocation. Fixes with an empty address
     * are ignored, leaving the start point and the progress dialog as they were. A usable fix
     * overwrites the start point and closes the locating dialog, after which another tap on the
     * location view can navigate.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            String address = location.getAddrStr();
            if (!MTextUtils.isEmpty(address)){
                startlat = location.getLatitude();
                startlot = location.getLongitude();
                if (mProgressDialog!=null&&mProgressDialog.isShowing()){
                    mProgressDialog.dismiss();
                }
            }
        }
    }


    /**
     * Configures high-accuracy fixes in bd09ll coordinates with address lookup, repeating every 5
     * seconds, and registers the listener before any start. The client starts only if fine
     * location permission is granted. checkSetting gets a null callback, so its result is not
     * acted on here.
     */
    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        int span = 5000;
        option.setScanSpan(span);
        option.setIsNeedAddress(true);
        mLocClient = new LocationClient(getActivity());
        mLocClient.registerLocationListener(myListener);
        mLocClient.setLocOption(option);
        BaseActivity baseActivity = (BaseActivity) getActivity();
        EasyPermissions.EasyParam easyParam = new EasyPermissions.EasyParam();
        easyParam.onResumeCheck = true;
        easyParam.openSetting = true;
        easyParam.permission = Manifest.permission.ACCESS_FINE_LOCATION;
        baseActivity.checkPermission(easyParam, new EasyPermissions.RequestPermissionsCallBack() {
            @Override
            public void onRequestResult(String permission, boolean grant) {
                if (grant){
                    mLocClient.start();//定位
                    new LocationSetting(getContext()).checkSetting(null);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unregistering and stopping here means no further fixes reach the listener while the
        // views are being torn down.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
        }
        super.onDestroyView();
    }

    @Override
    protected void helpPersonClick() {
        // Opens the assist list with only the helper entries, titled by the same enum text that
        // was used to filter them.
        Intent intent = new Intent(getActivity(), ExperienceAssistListActivity.class);
        intent.putExtra("data_titel", ExpAssistEnum.协助人员.toString());
        intent.putExtra(ExperienceAssistModel.getSerialVersionUID(),getAssistList(experienceModel,ExpAssistEnum.协助人员.toString()));
        intent.putExtra("data_detail",true);
        startActivity(intent);
    }

    @Override
    protected void sprayingPersonClick() {
        Intent intent = new Intent(getActivity(), ExperienceAssistListActivity.class);
        intent.putExtra("data_titel", ExpAssistEnum.施药人员.toString());
        intent.putExtra(ExperienceAssistModel.getSerialVersionUID(),getAssistList(experienceModel,ExpAssistEnum.施药人员.toString()));
        intent.putExtra("data_detail",true);
        startActivity(intent);
    }

    @Override
    protected void JxsInfoClick() {
        // Passes the related-party type code and the whole model. The three related-person hooks
        // differ only in that code.
        Intent intent = new Intent(getActivity(), RelatedPersonActivity.class);
        intent.putExtra("user_type", ExpAssistEnum.关联经销商.getCode());
        intent.putExtra(ExperienceModel.getSerialVersionUID(),experienceModel);
        intent.putExtra("data_detail",true);
        startActivity(intent);
    }

    @Override
    protected void LssInfoClick() {
        Intent intent = new Intent(getActivity(), RelatedPersonActivity.class);
        intent.putExtra("user_type", ExpAssistEnum.关联零售商.getCode());
        intent.putExtra(ExperienceModel.getSerialVersionUID(),experienceModel);
        intent.putExtra("data_detail",true);
        startActivity(intent);
    }

    @Override
    protected void NczInfoClick() {
        Intent intent = new Intent(getActivity(), RelatedPersonActivity.class);
        intent.putExtra("user_type", ExpAssistEnum.关联农场主.getCode());
        intent.putExtra(ExperienceModel.getSerialVersionUID(),experienceModel);
        intent.putExtra("data_detail",true);
        startActivity(intent);
    }

    @Override
    protected void toWeatherList() {
        // The cast requires getWeatherList to return an ArrayList or null. A null list is put into
        // the intent as it is.
        List<ExperienceWeatherModel> datas = experienceModel.getWeatherList();
        ArrayList<ExperienceWeatherModel> dataList = (ArrayList<ExperienceWeatherModel>) datas;
        Intent intent = new Intent(getActivity(), WeatherListActivity.class);
        intent.putExtra("datas_key", dataList);
        startActivity(intent);
    }

    /**
     * Shows only the first weather entry: its content when that is not empty, and its createTime
     * formatted as yyyy-MM-dd HH:mm. A null or empty list leaves both views unchanged. The refresh
     * button gets icon_next in every case, and because refreshWeather is not overridden, tapping
     * it does nothing.
     */
    private void setWeatherAdapter(List<ExperienceWeatherModel> weatherModels){
        if (weatherModels!=null&&weatherModels.size()>0){
            ExperienceWeatherModel model = weatherModels.get(0);
            String content = model.getContent();
            if (!TextUtils.isEmpty(content)){
                tv_weather.setText(content);
            }
            tv_time.setText(MyTimeUtils.toString(model.getCreateTime(),"yyyy-MM-dd HH:mm"));
        }
        imgbtn_refresh.setImageResource(R.drawable.icon_next);
    }

    /**
     * Needs a fix first: if either start coordinate is 0, it shows the locating dialog and
     * returns, and the user must tap again once the fix arrives. Any parse failure, such as a null
     * or non-numeric string, shows an alert and stops. For example, latitude "31.2" and longitude
     * "121.5" give stoplat 31.2 and stoplot 121.5.
     */
    protected void goToNav() {
        if (startlat==0||startlot==0){
            showGPSProgressDialog("正在定位...");
            return;
        }

        try {
            stoplat = Double.parseDouble(experienceModel.getLatitude());
            stoplot = Double.parseDouble(experienceModel.getLongitude());
        } catch (Exception e) {
            Alert.ShowInfo(ac,"目标地址坐标有误");
            return;
        }

        if (!isSelect) {
            DialogMapSelect dialogMapSelect = new DialogMapSelect(ac,startlat,startlot,stoplat,stoplot);
            dialogMapSelect.show();
            isSelect = true;
            dialogMapSelect.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isSelect = false;
                }
            });
        }

    }

    /**
     * Keeps one ProgressDialog for the fragment, created with ac on first use. A dialog that is
     * already showing is dismissed, then reconfigured with the new message and shown again, and
     * the user can cancel it.
     */
    private void showGPSProgressDialog(String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(ac);
        }

        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setMessage(msg);

        if (!mProgressDialog.isShowing()){
            mProgressDialog.show();
        }

    }
}
