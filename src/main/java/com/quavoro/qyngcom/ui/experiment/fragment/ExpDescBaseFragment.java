/*
 * Base fragment for an experiment's description screen. It inflates
 * fragment_experience_desciption, binds the person, address, next-crop and weather views, and
 * sends their clicks through one onClick to protected hooks that are empty here and that
 * subclasses override. Subclasses fill the views through the setters, most of which skip empty
 * text so the layout's own content stays. getAssistList and getAssistTitle work as a pair: the
 * first filters a model's assist entries by type, and the second joins their names into one
 * display string. initialize must run before any setter, because it binds the fields the setters
 * use.
 */
package com.quavoro.qyngcom.ui.experiment.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.RootFragment;
import com.quavoro.qyngcom.bean.experiment.ExperienceAssistModel;
import com.quavoro.qyngcom.bean.experiment.ExperienceModel;
import com.quavoro.qyngcom.ui.ViewAdress;

import java.util.ArrayList;
import java.util.List;

public class ExpDescBaseFragment extends RootFragment implements View.OnClickListener {
    TextView tv_person_duty;
    TextView tv_person_help;
    TextView tv_person_spraying;
    TextView tv_person_jxs;
    TextView tv_person_lsx;
    TextView tv_person_ncz;
    EditText et_address;
    ViewAdress location_info;
    TextView tv_nextcorp;
    TextView tv_time;
    TextView tv_weather;
    ImageButton imgbtn_refresh;
    LinearLayout ll_weather;
    ExperienceModel experienceModel;
    Animation rotate;

    /**
     * Stores the model under the key returned by ExperienceModel.getSerialVersionUID(), which is
     * the same key ExpDescDetailFragment reads back in initView, and also stores an isNew flag.
     * This always builds the base class, so the hooks that ExpDescDetailFragment overrides do not
     * run for fragments made here.
     */
    public static ExpDescBaseFragment newInstance(ExperienceModel experienceModel, boolean isNew) {
        Bundle args = new Bundle();
        args.putSerializable(ExperienceModel.getSerialVersionUID(),experienceModel);
        args.putBoolean("isNew",isNew);
        ExpDescBaseFragment fragment = new ExpDescBaseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int initViewLayoutId() {
        return R.layout.fragment_experience_desciption;
    }

    @Override
    protected void initView() {
        super.initView();
        initialize();
    }

    private void initialize() {
        tv_person_duty = findViewById(R.id.tv_person_duty);
        tv_person_help = findViewById(R.id.tv_person_help);
        tv_person_spraying = findViewById(R.id.tv_person_spraying);
        tv_person_jxs = findViewById(R.id.tv_person_jxs);
        tv_person_lsx = findViewById(R.id.tv_person_lsx);
        tv_person_ncz = findViewById(R.id.tv_person_ncz);
        et_address = findViewById(R.id.et_address);
        location_info = findViewById(R.id.location_info);
        tv_nextcorp = findViewById(R.id.tv_nextcorp);
        tv_time = findViewById(R.id.tv_time);
        tv_weather = findViewById(R.id.tv_weather);
        imgbtn_refresh = findViewById(R.id.imgbtn_refresh);
        ll_weather = findViewById(R.id.ll_weather);
        tv_person_duty.setOnClickListener(this);
        tv_person_help.setOnClickListener(this);
        tv_person_spraying.setOnClickListener(this);
        tv_person_jxs.setOnClickListener(this);
        tv_person_lsx.setOnClickListener(this);
        tv_person_ncz.setOnClickListener(this);
        location_info.setOnClickListener(this);
        tv_nextcorp.setOnClickListener(this);
        // The location button inside ViewAdress gets its own listener, and onClick tells it apart
        // from location_info by identity.
        location_info.imbtn_location.setOnClickListener(this);
        imgbtn_refresh.setOnClickListener(this);
        ll_weather.setOnClickListener(this);

        rotate = AnimationUtils.loadAnimation(getContext(), R.anim.weather_anim);
        LinearInterpolator interpolator = new LinearInterpolator();  //设置加载器匀速转动
        rotate.setInterpolator(interpolator);
    }

    /**
     * Returns a new list of the model's assist entries whose type equals type, kept in their
     * original order. A null assist list gives an empty list, never null. For example, entries
     * typed A, B, A filtered by A give the first and third entries.
     */
    public ArrayList<ExperienceAssistModel> getAssistList(ExperienceModel experienceModel, String type){
        ArrayList<ExperienceAssistModel> dataList = new ArrayList<>();
        List<ExperienceAssistModel> models = experienceModel.getAssistList();
        if (models!=null){
            for (int i = 0; i<models.size(); i++){
                ExperienceAssistModel assistModel = models.get(i);
                if (assistModel.getType().equals(type)){
                    dataList.add(assistModel);
                }
            }
        }
        return dataList;
    }

    /**
     * Joins the names with commas and no spaces, so names X and Y give "X,Y". A null or empty list
     * gives the empty string.
     */
    public String getAssistTitle(ArrayList<ExperienceAssistModel> dataList){
        String nameTitel = "";
        if (dataList!=null){
            for (int i=0; i<dataList.size(); i++){
                ExperienceAssistModel model = dataList.get(i);
                if (i==0){
                    nameTitel+=model.getName();
                }else {
                    nameTitel+=","+model.getName();
                }
            }
        }
        return nameTitel;
    }

    @Override
    public void onClick(View v) {
        if (v == tv_person_help){
            helpPersonClick();
        }else if(v == tv_person_spraying){
            sprayingPersonClick();
        }else if(v == tv_person_jxs){
            JxsInfoClick();
        }else if(v == tv_person_lsx){
            LssInfoClick();
        }else if(v == tv_person_ncz){
            NczInfoClick();
        }else if(v == location_info){
            LoactionClick();
        }else if(v == tv_nextcorp){
            nextCorpClick();
        }else if(v == location_info.imbtn_location){
            LocationRequest();
        }else if(v == imgbtn_refresh){
            refreshWeather();
        }else if(v == ll_weather){
            toWeatherList();
        }
    }

    /**
     * Null or empty names are ignored, so the view keeps its current text. setHelpPerson and
     * setSprayingPerson below have no such check, so an empty string clears their text.
     */
    public void setDutyPerson(String name){
        if (!TextUtils.isEmpty(name)) {
            tv_person_duty.setText(name);
        }
    }

    public void setHelpPerson(String name){
        tv_person_help.setText(name);
    }

    public void setSprayingPerson(String name){
        tv_person_spraying.setText(name);
    }

    public void setAboutJSX(String jsxName){
        if (!TextUtils.isEmpty(jsxName)){
            tv_person_jxs.setText(jsxName);
        }
    }

    public void setAboutLSS(String lssName){
        if (!TextUtils.isEmpty(lssName)){
            tv_person_lsx.setText(lssName);
        }
    }

    public void setAboutNCZ(String nczName){
        if (!TextUtils.isEmpty(nczName)){
            tv_person_ncz.setText(nczName);
        }
    }

    public void setSelectAddress(String address){
        if (!TextUtils.isEmpty(address)){
            et_address.setText(address);
        }
    }

    public void setNextCrop(String nextCrop){
        if (!TextUtils.isEmpty(nextCrop)){
            tv_nextcorp.setText(nextCrop);
        }
    }

    /**
     * These hooks are empty here. ExpDescDetailFragment overrides the person, related-party and
     * weather-list hooks, so in that class refreshWeather, LoactionClick, LocationRequest and
     * nextCorpClick still do nothing.
     */
    protected void refreshWeather(){

    }

    protected void toWeatherList(){

    }

    protected void helpPersonClick(){

    }

    protected void sprayingPersonClick(){

    }

    protected void JxsInfoClick(){

    }

    protected void LssInfoClick(){

    }

    protected void NczInfoClick(){

    }

    protected void LoactionClick(){

    }

    protected void LocationRequest(){

    }

    protected void nextCorpClick(){

    }
}
