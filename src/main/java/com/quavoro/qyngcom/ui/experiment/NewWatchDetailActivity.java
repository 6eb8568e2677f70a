/*
 * Shows one record fetched from the server by id, read-only. onCreate reads the "ID" extra, wires
 * the views and calls updata. On success, updata stores the returned model, and initdata copies
 * its fields into the views, sorts its people into two lists by type label and shows the first
 * picture. Taps open the image pager or one of the two people-list screens, or, after permission
 * and location-setting checks, call the inherited goToNav. initdata sets stoplot/stoplat
 * beforehand. onResume re-enables the two labels that are disabled while their screens launch.
 */
package com.quavoro.qyngcom.ui.experiment;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.EasyPermissions;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.kit.utils.util.Out;
import com.quavoro.qyngcom.BaiDuMapNavActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.experiment.ExperienceItemModel;
import com.quavoro.qyngcom.bean.experiment.ExperienceItemPersonModel;
import com.quavoro.qyngcom.bean.experiment.ExperienceItemPicModel;
import com.quavoro.qyngcom.bean.experiment.PerList;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.photoutils.ImagePagerActivity;
import com.quavoro.qyngcom.ui.ViewAdress;
import com.quavoro.qyngcom.utils.LoadImgUtils;
import com.quavoro.qyngcom.utils.LocationSetting;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The map and navigation behaviour comes from BaiDuMapNavActivity, which also supplies mLocClient,
 * stoplot, stoplat, goToNav, checkPermission and setRefreshing.
 */
public class NewWatchDetailActivity extends BaiDuMapNavActivity implements View.OnClickListener {
    TextView tv_character = null;
    TextView et_duty = null;
    EditText et_help = null;
    TextView tv_repson = null;
    EditText et_info = null;
    ImageView defaultimag = null;
    ImageView img_show = null;
    TextView tv_tishi = null;
    TextView tv_list = null;
    ViewAdress va_info=null;
    TextView tv_weather=null;
    /**
     * Starts as an empty model and is replaced by the server's data in updata. It can become null
     * there, which initdata handles.
     */
    ExperienceItemModel experienceitemmodel = new ExperienceItemModel();
    /**
     * Static reference to the live instance. It is set in onCreate and cleared in onDestroy only
     * while it still points at that instance.
     */
    private static NewWatchDetailActivity me;
    String character;
    String itemId;
    /**
     * Filled by initdata from the model's person list: entries typed "参与人员" go here and entries
     * typed "参会名单" go to canhuilist. Both lists are handed to the people-list screens.
     */
    List<ExperienceItemPersonModel> helpperlist = new ArrayList<ExperienceItemPersonModel>();
    List<ExperienceItemPersonModel> canhuilist = new ArrayList<ExperienceItemPersonModel>();
    List<ExperienceItemPicModel> piclist = new ArrayList<ExperienceItemPicModel>();
    ImageButton imgbtn_refresh = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newwatchdetail);
        me = this;
        // getExtras() is dereferenced directly, so the launching Intent must carry extras
        // including "ID".
        itemId = getIntent().getExtras().getString("ID");
        initview();
        updata(itemId);
        // updata only queues the request. The indicator turned on here is turned off by either of
        // its callbacks.
        setRefreshing(true);
    }

    private void initview() {
        tv_character = (TextView) findViewById(R.id.tv_character);
        et_duty = (TextView) findViewById(R.id.et_duty);
        et_help = (EditText) findViewById(R.id.et_help);
        tv_repson = (TextView) findViewById(R.id.tv_repson);
        et_info = (EditText) findViewById(R.id.et_info);
        defaultimag = (ImageView) findViewById(R.id.defaultimag);
        img_show = (ImageView) findViewById(R.id.img_show);
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);
        va_info=(ViewAdress)findViewById(R.id.va_info);
        tv_weather=(TextView)findViewById(R.id.tv_weather);
        tv_list = (TextView) findViewById(R.id.tv_list);
        imgbtn_refresh=(ImageButton)findViewById(R.id.imgbtn_refresh);
        tv_repson.setOnClickListener(this);
        img_show.setOnClickListener(this);
        tv_list.setOnClickListener(this);
        imgbtn_refresh.setOnClickListener(this);
        va_info.setLocation(false);
        va_info.setOnClickListener(this);
    }

    private void initdata() {
        itemId = getIntent().getExtras().getString("ID");
        String WatchType = "";
        String DutyPerson = "";
        String AssistPerson = "";
        String Content = "";
        piclist = new ArrayList<ExperienceItemPicModel>();
        String Address = "";
        String Latitude = "";
        String Longitude = "";
        String Weath="";
        // A null model from the server is swapped for an empty one so the stoplot/stoplat getters
        // below do not throw. All view text then stays "".
        if (experienceitemmodel == null) {
            experienceitemmodel = new ExperienceItemModel();
        } else {
            WatchType = experienceitemmodel.getWatchType();
            DutyPerson = experienceitemmodel.getDutyPerson();
            AssistPerson = experienceitemmodel.getAssistPerson();
            Content = experienceitemmodel.getContent();
            piclist = experienceitemmodel.getPicList();
            Address = experienceitemmodel.getAddress();
            Latitude = experienceitemmodel.getLatitude();
            Longitude = experienceitemmodel.getLongitude();
            Weath=experienceitemmodel.getWeather();
            List<ExperienceItemPersonModel> list = new ArrayList<ExperienceItemPersonModel>();
            list = experienceitemmodel.getPersonList();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    ExperienceItemPersonModel exp = list.get(i);
                    String type="";
                    // Prefixing "" turns a null type into the string "null", so equals cannot
                    // throw. Types other than the two labels are dropped.
                    type=""+exp.getType();
                    if (type.equals("参会名单")){
                        canhuilist.add(exp);
                    }else if (type.equals("参与人员")){
                        helpperlist.add(exp);
                    }
                }
            }
        }
        // These take the raw model values, not the empty-string versions set below, so they can be
        // null.
        stoplot=experienceitemmodel.getLongitude();
        stoplat=experienceitemmodel.getLatitude();
        // Each value that MTextUtils.isEmpty reports as empty is replaced by "", so setText below
        // always gets a string.
        if (MTextUtils.isEmpty(WatchType)) {
            WatchType = "";
        }
        if (MTextUtils.isEmpty(DutyPerson)) {
            DutyPerson = "";
        }
        if (MTextUtils.isEmpty(AssistPerson)) {
            AssistPerson = "";
        }
        if (MTextUtils.isEmpty(Content)) {
            Content = "";
        }
        if (MTextUtils.isEmpty(Address)) {
            Address = "";
        }
        if (MTextUtils.isEmpty(Latitude)) {
            Latitude = "";
        }
        if (MTextUtils.isEmpty(Longitude)) {
            Longitude = "";
        }
        if (MTextUtils.isEmpty(Weath)) {
            Weath = "";
        }
        tv_character.setText(WatchType);
        et_duty.setText(DutyPerson);
        et_help.setText(AssistPerson);
        et_info.setText(Content);
        tv_weather.setText(Weath);
        va_info.setAdress(Address);
        // Combined as longitude then latitude with a "~" separator, e.g. "116.4" and "39.9" give
        // "116.4~39.9".
        va_info.setLatlng(Longitude+"~"+Latitude);
        // Runs after the person lists and piclist are filled above, because these three methods
        // read them.
        changeView();
        changeCanHuiView();
        initImag();
    }

    /**
     * With pictures, it loads the first one into img_show and shows the count, e.g. three pictures
     * show "3". Otherwise it shows the default drawable and the "没有图片" text.
     */
    private void initImag() {
        if (piclist != null && piclist.size() > 0) {
            LoadImgUtils.loadImg(img_show, piclist.get(0).getPicUrl(), 176, 132);
            int index = piclist.size();
            tv_tishi.setText(index + "");
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.uploadimg_otherdefault);
            img_show.setImageDrawable(drawable);
            tv_tishi.setText("没有图片");
        }
    }

    /**
     * Joins non-empty names with ";" and drops the trailing separator. For names "A", "", "B" this
     * builds "A;B;", then "A;B". When no name is non-empty, tv_repson keeps its current text.
     */
    private void changeView() {
        String helpper = "";
        if (helpperlist != null) {
            for (int i = 0; i < helpperlist.size(); i++) {
                ExperienceItemPersonModel person = helpperlist.get(i);
                String personName = person.getName();
                if (MTextUtils.notEmpty(personName))
                    helpper += personName + ";";
            }
        }
        if (helpper.length() > 1) {
            helpper = helpper.substring(0, helpper.length() - 1);
            tv_repson.setText(helpper);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == img_show) {
            // The three lists stay index-aligned, one entry per picture, so the pager can match
            // URL, type and description.
            ArrayList<String> picUrlList = new ArrayList<String>();
            ArrayList<String> descriptionList = new ArrayList<String>();
            ArrayList<String> imagetypeList = new ArrayList<String>();
            if (piclist != null) {
                for (int i = 0; i < piclist.size(); i++) {
                    ExperienceItemPicModel imgpath = piclist.get(i);
                    Out.i("TK", imgpath.getPicUrl());
                    picUrlList.add(imgpath.getPicUrl());
                    imagetypeList.add(imgpath.getPicType());
                    descriptionList.add(imgpath.getPicText());
                }
                // The pager is opened at index 0 only when at least one picture exists.
                if (picUrlList.size() > 0) {
                    imageBrower(0, picUrlList, descriptionList, imagetypeList);
                }
            }
        }else if (v==imgbtn_refresh){

        } else if (v == va_info) {
            EasyPermissions.EasyParam param = new EasyPermissions.EasyParam();
            param.onResumeCheck = true;
            param.openSetting = true;
            param.permission = Manifest.permission.ACCESS_FINE_LOCATION;
            // Only if the permission is granted is the location client started. Only if the
            // location setting check then reports enabled is goToNav called.
            checkPermission(param, new EasyPermissions.RequestPermissionsCallBack() {
                @Override
                public void onRequestResult(String permission, boolean isOk) {
                    if (isOk) {
                        mLocClient.start();
                        LocationSetting locationSetting=new LocationSetting(NewWatchDetailActivity.this);
                        locationSetting.checkSetting(new LocationSetting.LocationSetCallBack() {
                            @Override
                            public void onLocationSettingEnable(boolean enabled) {
                                if (enabled){
                                    goToNav();
                                }
                            }
                        });
                    }
                }
            });
        } else if (v == tv_repson) {
            // Disabled so repeated taps cannot launch the screen twice. onResume enables it again.
            tv_repson.setEnabled(false);
            Intent intent = new Intent(this, PersonelListActivity.class);
            PerList per = new PerList();
            per.setHelpperlist(helpperlist);
            intent.putExtra("TYPE", "参与人员");
            // The list travels wrapped in PerList under the key from
            // PerList.getSerialversionuid(). The receiving screen reads it back with the same key.
            intent.putExtra(PerList.getSerialversionuid(), per);
            startActivityForResult(intent, 1);
        } else if (v == tv_list) {
            tv_list.setEnabled(false);
            Intent intent = new Intent(this, AddCanHuiRenDetailYuan.class);
            PerList per = new PerList();
            per.setHelpperlist(canhuilist);
            intent.putExtra("TYPE", "LOOK");
            intent.putExtra(PerList.getSerialversionuid(), per);
            startActivityForResult(intent, 3);
        }
    }

    /**
     * Builds the same ";"-joined name string as changeView, but from canhuilist and into tv_list.
     */
    private void changeCanHuiView() {
        String helpper = "";
        if (canhuilist != null) {
            for (int i = 0; i < canhuilist.size(); i++) {
                ExperienceItemPersonModel person = canhuilist.get(i);
                String personName = person.getName();
                if (MTextUtils.notEmpty(personName))
                    helpper += personName + ";";
            }
        }
        if (helpper.length() > 1) {
            helpper = helpper.substring(0, helpper.length() - 1);
            tv_list.setText(helpper);
        }
    }

    /**
     * Passes the parallel lists and the start position under the extra keys the pager screen
     * reads.
     */
    protected void imageBrower(int position, ArrayList<String> urls2,
                               ArrayList<String> description, ArrayList<String> IMAGETYPE) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("DESCRIPTION", description);
        intent.putExtra("IMAGETYPE", IMAGETYPE);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tv_repson.setEnabled(true);
        tv_list.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check leaves me untouched if a newer instance has already replaced it.
        if (me == this) {
            me = null;
        }
    }

    /**
     * Posts the id as body parameter "id". Data is rendered only when the response is present and
     * isOk(). The refresh indicator is cleared on success, on a not-ok response and on failure
     * alike.
     */
    protected void updata(String itemId) {
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("id", itemId);
        new HttpManagerS.Builder().build().send(API.ExperienceController.GetExperienceItemById(), params, new RequestCallBack<NetBean<ExperienceItemModel, ExperienceItemModel>>() {
            @Override
            public void onSuccess(NetBean<ExperienceItemModel, ExperienceItemModel> listNetBean) {
                if (listNetBean != null && listNetBean.isOk()) {
                    experienceitemmodel = listNetBean.getData();
                    initdata();
                }
                setRefreshing(false);
            }

            @Override
            public void onFailure(Exception ex, String result) {
                super.onFailure(ex, result);
                setRefreshing(false);
            }
        });


    }

}
