/*
 * Edits the descriptive part of an experiment record held in an ExperienceModel read from the
 * fragment arguments. initData copies the model into the view fields inherited from
 * ExpDescBaseFragment, and each click handler opens a picker activity under its own request code.
 * onActivityResult writes each picker's result back into both the model and the views. Location
 * comes either from the Baidu LocationClient, started only after the permission check in
 * GpsOpenDialog, or from the map picker. Either source sets city and requests weather, which
 * replaces the model's weather list. getExperienceModel merges the two assist lists and the typed
 * address before handing the model out.
 */
package com.quavoro.qyngcom.ui.experiment.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.EasyPermissions;
import com.quavoro.kit.utils.ui.BaseActivity;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.DotByMapActivity;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.FormOptionEnum;
import com.quavoro.qyngcom.bean.FormOptionsEnum;
import com.quavoro.qyngcom.bean.WeatherDataViewModel;
import com.quavoro.qyngcom.bean.dto.ExperienceType;
import com.quavoro.qyngcom.bean.experiment.ExpAssistEnum;
import com.quavoro.qyngcom.bean.experiment.ExperienceAssistModel;
import com.quavoro.qyngcom.bean.experiment.ExperienceModel;
import com.quavoro.qyngcom.bean.experiment.ExperienceWeatherModel;
import com.quavoro.qyngcom.bean.experiment.ExperimentDetailsModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.FormOptionDBI;
import com.quavoro.qyngcom.interfaces.impl.FormOptionDBImpl;
import com.quavoro.qyngcom.ui.com.SingleSelectActivity;
import com.quavoro.qyngcom.ui.experiment.ExperienceAssistListActivity;
import com.quavoro.qyngcom.ui.experiment.RelatedPersonActivity;
import com.quavoro.qyngcom.utils.LocationSetting;
import com.quavoro.qyngcom.utils.MyTimeUtils;
import com.quavoro.qyngcom.utils.ProgressDialogUtil;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ExpDescFragment extends ExpDescBaseFragment {

    public static final String DATA_ISNEW = "data_isnew";
    /**
     * Request codes that onActivityResult switches on to tell the pickers apart; the values 0 to 6
     * must stay distinct or two results would land in the same case.
     */
    private final int REQUEST_CODE_MAP = 0;
    private final int REQUEST_CODE_HELP = 1;
    private final int REQUEST_CODE_SPRAYING = 2;

    private final int REQUEST_CODE_JXS = 3;
    private final int REQUEST_CODE_LSS = 4;
    private final int REQUEST_CODE_NCZ = 5;
    private final int REQUEST_CODE_NEXTCROP = 6;

    /**
     * Kept as two separate lists so each list activity receives and returns only its own entries;
     * getExperienceModel concatenates them into the model's single assist list.
     */
    ArrayList<ExperienceAssistModel> assistHelpModels;      // 协助人员
    ArrayList<ExperienceAssistModel> assistSprayModels;     // 施药人员
    LocationClient mLocClient;
    /**
     * Last known city name, set by a map result or an accepted location fix and reused by
     * refreshWeather; until one of them arrives it is null, and a refresh passes null as areaName.
     */
    String city;
    /**
     * One listener instance, so the object unregistered in LoactionClick and onDestroyView is the
     * same one GpsOpenDialog registered.
     */
    MyLocationListener myListener = new MyLocationListener();
    private ExperienceType experienceType;
    /**
     * Null until initView runs, which is why onResume and LoactionClick check it before use.
     */
    private LocationSetting locationSetting = null;
    FormOptionDBI formOptionDBI;
    /**
     * When true, initData starts the permission and positioning flow at once, and LoactionClick
     * always stops positioning.
     */
    boolean isNew;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // The base initView runs first so the views that initData fills exist; InitLocation must
        // precede initData because GpsOpenDialog returns without doing anything while mLocClient
        // is null.
        super.initView();
        locationSetting = new LocationSetting(getContext());
        formOptionDBI = FormOptionDBImpl.getInstance();
        // Precondition: the arguments must carry the model under its serialVersionUID key, since
        // initData reads from it without a null check.
        experienceModel = (ExperienceModel) getArguments().getSerializable(ExperienceModel.getSerialVersionUID());
        isNew = getArguments().getBoolean(DATA_ISNEW);
        experienceType = (ExperienceType) getArguments().getSerializable("intent_key_expType");
        InitLocation();
        initData();

    }

    private void initData() {
        if (isNew) {
            GpsOpenDialog();
        }
        // Both lists come from the same model, filtered by the base getAssistList using the enum's
        // string form as the role.
        assistHelpModels = getAssistList(experienceModel, ExpAssistEnum.协助人员.toString());
        assistSprayModels = getAssistList(experienceModel, ExpAssistEnum.施药人员.toString());
        setDutyPerson(experienceModel.getDutyPerson());
        setHelpPerson(getAssistTitle(assistHelpModels));
        setSprayingPerson(getAssistTitle(assistSprayModels));
        setAboutJSX(experienceModel.getAboutCustomerName());
        setAboutLSS(experienceModel.getAboutRetailerName());
        setAboutNCZ(experienceModel.getAboutFarmerName());
        setSelectAddress(experienceModel.getSelectAddress());
        location_info.setAdress(experienceModel.getAddress());
        // Longitude is passed before latitude, matching the longitude~latitude string form used
        // after a map pick or a location fix.
        location_info.setLatlng(experienceModel.getLongitude(), experienceModel.getLatitude());
        setWeatherAdapter(experienceModel.getWeatherList());
        setNextCrop(experienceModel.getNextCorp());


        tv_nextcorp.setHint("请选择");


    }


    /**
     * Only configures the client; nothing starts until GpsOpenDialog gets the permission. With a
     * span of 1000 the client keeps delivering fixes about once a second until stop is called.
     */
    private void InitLocation() {

        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式
        option.setCoorType("bd09ll");//返回的定位结果坐标系
        int span = 1000;
        option.setScanSpan(span);//定位请求间隔，单位ms
        option.setIsNeedAddress(true);//需要地址信息
        mLocClient = new LocationClient(getActivity());
        mLocClient.setLocOption(option);

    }


    @Override
    protected void helpPersonClick() {
        // The current list is sent so the list activity opens with the existing entries, and the
        // edited list returns under the same key to REQUEST_CODE_HELP.
        Intent intent = new Intent(getActivity(), ExperienceAssistListActivity.class);
        intent.putExtra("data_titel", ExpAssistEnum.协助人员.toString());
        intent.putExtra("data_detail", false);
        intent.putExtra(ExperienceAssistModel.getSerialVersionUID(), assistHelpModels);
        startActivityForResult(intent, REQUEST_CODE_HELP);
    }

    @Override
    protected void sprayingPersonClick() {
        Intent intent = new Intent(getActivity(), ExperienceAssistListActivity.class);
        intent.putExtra("data_titel", ExpAssistEnum.施药人员.toString());
        intent.putExtra(ExperienceAssistModel.getSerialVersionUID(), assistSprayModels);
        intent.putExtra("data_detail", false);
        startActivityForResult(intent, REQUEST_CODE_SPRAYING);
    }

    @Override
    protected void JxsInfoClick() {
        // The three related-party pickers differ only in user_type code and request code; each
        // result sets the name, phone and remark of the matching party in the model.
        Intent intent = new Intent(getActivity(), RelatedPersonActivity.class);
        intent.putExtra("user_type", ExpAssistEnum.关联经销商.getCode());
        intent.putExtra(ExperienceModel.getSerialVersionUID(), experienceModel);
        startActivityForResult(intent, REQUEST_CODE_JXS);
    }

    @Override
    protected void LssInfoClick() {
        Intent intent = new Intent(getActivity(), RelatedPersonActivity.class);
        intent.putExtra("user_type", ExpAssistEnum.关联零售商.getCode());
        intent.putExtra(ExperienceModel.getSerialVersionUID(), experienceModel);
        startActivityForResult(intent, REQUEST_CODE_LSS);
    }

    @Override
    protected void NczInfoClick() {
        Intent intent = new Intent(getActivity(), RelatedPersonActivity.class);
        intent.putExtra("user_type", ExpAssistEnum.关联农场主.getCode());
        intent.putExtra(ExperienceModel.getSerialVersionUID(), experienceModel);
        startActivityForResult(intent, REQUEST_CODE_NCZ);
    }
    @Override
    protected void LoactionClick() {
        // startActivityForResult returns at once, so the stopping below happens while the map is
        // still on screen.
        Intent in = new Intent(ac, DotByMapActivity.class);
        startActivityForResult(in, REQUEST_CODE_MAP);
        // For a new record, or whenever positioning is running, picking a point on the map stops
        // live positioning and cancels the on-resume checks. Otherwise a later fix from
        // MyLocationListener would overwrite the address and coordinates chosen on the map.
        if(isNew || mLocClient.isStarted()){
            if (locationSetting != null) {
                locationSetting.cancelResumeCheck();
                ((BaseActivity)getActivity()).cancelResumePermissionCheck();
            }
            mLocClient.stop();
            mLocClient.unRegisterLocationListener(myListener);
        }
    }
    @Override
    protected void LocationRequest() {
        // Runs the same permission and positioning flow as a new record does on entry.
        GpsOpenDialog();
    }

    @Override
    protected void nextCorpClick() {
        // Options for the next-crop picker come from the local form option store; the raw cast
        // requires getOptions to return an ArrayList at runtime, or a ClassCastException is thrown
        // here.
        ArrayList<ExperimentDetailsModel> nextCorps = (ArrayList) formOptionDBI.getOptions(FormOptionEnum.试验.getCode(), FormOptionsEnum.下茬作物);
        Intent intent                    = new Intent(getActivity(), SingleSelectActivity.class);
        intent.putExtra("title_key", FormOptionsEnum.下茬作物.toString());
        intent.putExtra("dataes_key", nextCorps);
        startActivityForResult(intent, REQUEST_CODE_NEXTCROP);
    }

    @Override
    protected void refreshWeather() {
        // Uses whatever city the last map pick or location fix set.
        getWeatherByName(city);
    }

    private void setWeatherAdapter(List<ExperienceWeatherModel> modelList) {

        // A null or empty list leaves both views as they were; only the first entry is ever shown.
        if (modelList == null || modelList.size() <= 0) {
            return;
        }
        ExperienceWeatherModel Weathermodel = modelList.get(0);
        String content = Weathermodel.getContent();
        // An empty content keeps the previous weather text, but the time line is still updated.
        if (!TextUtils.isEmpty(content)) {
            tv_weather.setText(content);
        }
        tv_time.setText(MyTimeUtils.toString( Weathermodel.getCreateTime(), "yyyy-MM-dd HH:mm"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no Intent, leaves both the model and the views
        // unchanged.
        if (resultCode == getActivity().RESULT_OK && data != null) {

            switch (requestCode) {
                case REQUEST_CODE_MAP:
                    //GPS返回
                    String[] gpsArray = data.getStringArrayExtra("location");
                    String[] gpsArrayDetail = data.getStringArrayExtra("AddressDetail");
                    // The array must be exactly address, latitude, longitude; any other length is
                    // ignored. Returned values 30.2 and 120.1 are shown as "120.1~30.2".
                    if (gpsArray != null && gpsArray.length == 3) {
                        String address = gpsArray[0];
                        String latitude = gpsArray[1];
                        String longitude = gpsArray[2];
                        location_info.setAdress(address);
                        location_info.setLatlng(longitude + "~" + latitude);
                        et_address.setText(address);
                        experienceModel.setAddress(address);
                        experienceModel.setLatitude(latitude);
                        experienceModel.setLongitude(longitude);
                        // City is taken from index 1 of AddressDetail only when that array has
                        // three entries; otherwise city keeps its old value and no weather request
                        // is made.
                        if(gpsArrayDetail != null && gpsArrayDetail.length == 3){
                            city = gpsArrayDetail[1];
                            getWeatherByName(city);
                        }
                        // Places the cursor at the end of the newly set address.
                        Editable etext = et_address.getText();
                        Selection.setSelection(etext, etext.length());
                    }
                    break;
                case REQUEST_CODE_HELP:
                    // The returned list replaces the old one wholesale instead of being merged.
                    assistHelpModels = (ArrayList<ExperienceAssistModel>) data.getSerializableExtra(ExperienceAssistModel.getSerialVersionUID());
                    setHelpPerson(getAssistTitle(assistHelpModels));
                    break;
                case REQUEST_CODE_SPRAYING:
                    assistSprayModels = (ArrayList<ExperienceAssistModel>) data.getSerializableExtra(ExperienceAssistModel.getSerialVersionUID());
                    setSprayingPerson(getAssistTitle(assistSprayModels));
                    break;
                case REQUEST_CODE_JXS:
                    String jxsName = data.getStringExtra("name");
                    String jxsPhone = data.getStringExtra("phone");
                    String jxsRemark = data.getStringExtra("remark");
                    experienceModel.setAboutCustomerName(jxsName);
                    experienceModel.setAboutCustomerTel(jxsPhone);
                    experienceModel.setAboutCustomerRemark(jxsRemark);
                    setAboutJSX(jxsName);
                    break;
                case REQUEST_CODE_LSS:
                    String lssName = data.getStringExtra("name");
                    String lssPhone = data.getStringExtra("phone");
                    String lssRemark = data.getStringExtra("remark");
                    experienceModel.setAboutRetailerName(lssName);
                    experienceModel.setAboutRetailerTel(lssPhone);
                    experienceModel.setAboutRetailerRemark(lssRemark);
                    setAboutLSS(lssName);
                    break;
                case REQUEST_CODE_NCZ:
                    String nczName = data.getStringExtra("name");
                    String nczPhone = data.getStringExtra("phone");
                    String nczRemark = data.getStringExtra("remark");
                    // Read under the key "sturct" as the related-person activity sends it.
                    String nczStruct = data.getStringExtra("sturct");
                    experienceModel.setAboutFarmerName(nczName);
                    experienceModel.setAboutFarmerTel(nczPhone);
                    experienceModel.setAboutFarmerRemark(nczRemark);
                    experienceModel.setAboutFarmerStruct(nczStruct);
                    experienceModel.setAboutFarmerStruct(nczStruct);
                    setAboutNCZ(nczName);
                    break;
                case REQUEST_CODE_NEXTCROP:
                    //下茬作物
                    ExperimentDetailsModel model = (ExperimentDetailsModel) data.getSerializableExtra("result_data_key");
                    // The picked option's getKeyDetails value is stored both in the model and in
                    // the next-crop view.
                    experienceModel.setNextCorp(model.getKeyDetails());
                    setNextCrop(model.getKeyDetails());
                    break;

                default:
                    break;
            }

        }
    }


    /**
     * Describe 实验天气
     */

    private void getWeatherByName(String cityname) {
        // Clearing before starting restarts the spin cleanly when a refresh is triggered while one
        // is already running; onFinished clears it again when the request ends.
        imgbtn_refresh.clearAnimation();
        imgbtn_refresh.startAnimation(rotate);

        final String url = API.Weather.WEATHERReport();
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("areaName", cityname);

        new HttpManagerS.Builder()
                .build()
                .send(url, params, new RequestCallBack<NetBean<WeatherDataViewModel, WeatherDataViewModel>>() {
                    @Override
                    public void onSuccess(NetBean<WeatherDataViewModel, WeatherDataViewModel> netBean) {
                        WeatherDataViewModel bean = netBean.getData();
                        // Parts are joined in a fixed order: WD "A", weather "B", temp "25" and WS
                        // "C" give "AB 25℃ C".
                        String content = bean.getWD() + bean.getWeather() + " " + bean.getTemp() + "℃ " + bean.getWS();
                        List<ExperienceWeatherModel> weather = new ArrayList<>();
                        ExperienceWeatherModel model = new ExperienceWeatherModel();
                        model.setCity(cityname);
                        model.setContent(content);
                        // The creation time is written in the "/Date(millis)" form, and
                        // setWeatherAdapter passes that string to MyTimeUtils.toString for
                        // display.
                        model.setCreateTime("/Date(" + System.currentTimeMillis() + ")");
                        weather.add(model);
                        // A successful request replaces the model's whole weather list with this
                        // one entry.
                        experienceModel.setWeatherList(weather);
                        setWeatherAdapter(weather);
                    }

                    @Override
                    public void onFailure(Exception ex, String msg) {
                        super.onFailure(ex, msg);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        imgbtn_refresh.clearAnimation();
                    }
                });

    }

    public ExperienceModel getExperienceModel() {
        // The assist list is rebuilt from scratch on each call, so repeated calls add no
        // duplicates; a null list is skipped, and a null model is returned unchanged.
        if (experienceModel != null) {
            List<ExperienceAssistModel> assistList = new ArrayList<>();
            if (assistHelpModels != null)
                assistList.addAll(assistHelpModels);
            if (assistSprayModels != null)
                assistList.addAll(assistSprayModels);
            experienceModel.setAssistList(assistList);

            // selectAddress is read from the edit box, so text the user typed over a picked or
            // located address is what gets saved.
            experienceModel.setSelectAddress(et_address.getText().toString());
        }
        return experienceModel;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume to locationSetting; LoactionClick can switch this check off through
        // cancelResumeCheck.
        if (locationSetting != null)
            locationSetting.onActivityResume();
    }

    @Override
    public void onDestroyView() {
        // Stops and unregisters before the views go away, because the listener writes to
        // et_address and location_info and would otherwise touch them after this point.
        if (mLocClient != null) {
            mLocClient.stop();
            mLocClient.unRegisterLocationListener(myListener);
        }
        // Dismisses the positioning dialog that GpsOpenDialog may have left open.
        ProgressDialogUtil.stop();
        super.onDestroyView();
    }

    private void GpsOpenDialog() {
        // Nothing happens before InitLocation has created the client.
        if (mLocClient == null) return;
        BaseActivity context = (BaseActivity) getActivity();
        EasyPermissions.EasyParam param = new EasyPermissions.EasyParam();
        // The permission is checked again on resume, and the system settings may be opened; this
        // is the check that cancelResumePermissionCheck in LoactionClick turns off.
        param.onResumeCheck = true;
        param.openSetting = true;
        param.permission = "android.permission.ACCESS_FINE_LOCATION";
        context.checkPermission(param,
                new EasyPermissions.RequestPermissionsCallBack() {
                    @Override
                    public void onRequestResult(String permission, boolean granted) {
                        // On a grant the listener is registered and the client started, then the
                        // location settings are checked. The progress dialog appears only if they
                        // are enabled, and it is dismissed by an accepted fix or by onDestroyView.
                        if (granted) {
                            mLocClient.registerLocationListener(myListener);
                            mLocClient.start();
                            locationSetting.checkSetting(new LocationSetting.LocationSetCallBack() {
                                @Override
                                public void onLocationSettingEnable(boolean isEnable) {
                                    if (isEnable) {
                                        ProgressDialogUtil.show(getContext(),"定位中...");
                                    }
                                }
                            });
                        }
                    }
                });
    }


    /**
     * Receives repeated fixes while the client runs and applies only the first one that passes the
     * quality check below.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            String address = location.getAddrStr();
            // Fixes with no address text are dropped, and the client keeps running.
            if (MTextUtils.isEmpty(address)) return;
             // A fix with 5 satellites and radius 12 is accepted; one with 5 satellites and radius
             // 35, or with 2 satellites, is ignored, and the client keeps waiting for a better
             // fix.
             if (location.getSatelliteNumber() >= 3&&location.getRadius()<20) {
                String latitude = location.getLatitude() + "";
                String longitude = location.getLongitude() + "";
                // The model's address and coordinates are always overwritten by an accepted fix,
                // even when the edit box below is left alone.
                experienceModel.setAddress(address);
                experienceModel.setLatitude(latitude);
                experienceModel.setLongitude(longitude);
                city = location.getCity();
                getWeatherByName(city);
                // The edit box is filled only while it is empty, so an address the user already
                // typed or picked on the map stays as it is.
                if (MTextUtils.isEmpty(et_address.getText().toString())) {
                    et_address.setText(address);
                    Editable etext = et_address.getText();
                    Selection.setSelection(etext, etext.length());
                }
                location_info.setAdress(address);
                location_info.setLatlng(longitude + "~" + latitude);
                // The client stops after the first accepted fix, but the listener stays
                // registered, so a later start delivers to it again.
                mLocClient.stop();
                ProgressDialogUtil.stop();

            }
        }
    }


}
