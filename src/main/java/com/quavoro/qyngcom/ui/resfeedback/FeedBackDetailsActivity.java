/*
 * Shows one resistance record in full. onCreate binds the views first, then reads from the intent
 * the serialized ResistanceModel, the type code and the "set" flag. It asks the presenter for the
 * full record by id, and the callback replaces the model field and fills every view through
 * setText. Clicks drive the rest: the back button finishes the screen, rl_jump opens the author's
 * own list of the same type, the address runs a location permission check and then a location
 * setting check before goToNav, and the weed name opens a weed search. The record's coordinates
 * are copied into the inherited stoplot and stoplat fields.
 */
package com.quavoro.qyngcom.ui.resfeedback;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoro.kit.utils.EasyPermissions;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ResitanceRootAcitvity;
import com.quavoro.qyngcom.bean.FormOptionEnum;
import com.quavoro.qyngcom.bean.FormOptionsEnum;
import com.quavoro.qyngcom.bean.ResistanceDruglistModel;
import com.quavoro.qyngcom.bean.ResistanceModel;
import com.quavoro.qyngcom.bean.ResistancePicsModel;
import com.quavoro.qyngcom.bean.ResistanceTypeEnum;
import com.quavoro.qyngcom.bean.dto.SearchHisDataType;
import com.quavoro.qyngcom.bean.experiment.ExperimentDetailsModel;
import com.quavoro.qyngcom.interfaces.FormOptionDBI;
import com.quavoro.qyngcom.interfaces.ResistancePresenterLisetener;
import com.quavoro.qyngcom.interfaces.impl.FormOptionDBImpl;
import com.quavoro.qyngcom.presenter.ResistancePresenterI;
import com.quavoro.qyngcom.presenter.impl.ResistancePresenterImpl;
import com.quavoro.qyngcom.ui.grasses.GrassesSearchActivity;
import com.quavoro.qyngcom.utils.LoadImgUtils;
import com.quavoro.qyngcom.utils.LocationSetting;
import com.quavoro.qyngcom.widget.LssInfoTitel;

import java.util.List;

public class FeedBackDetailsActivity extends ResitanceRootAcitvity {
    /**
     * Intent key for the int type code, which is turned into ResistanceTypeEnum with a default of
     * 1 when the key is absent.
     */
    public static final String DATA_TYPE = "data_type";

    public static final String DATA_TITLE = "TITEL";

    private ImageButton imbtnIB;

    /**
     * Starts as the copy passed in the intent and is replaced by the fetched details, so onClick
     * reads the fetched fields.
     */
    private  ResistanceModel model;
    TextView tv_authername;
    private ImageView headimageIv;
    private TextView jingweiduTv;
    private TextView addressTv;
    private FrameLayout havephotoFl;
    private RelativeLayout rl_jump;

    TextView tv_weedname;
    TextView tv_harmcrops;

    private TextView resistacenumberTv;

    private LssInfoTitel lss_imgs;

    private TextView tv_DrugName;
    private TextView tv_DrugNum;
    private TextView tv_Rlevel;
    private ImageView img_shenfen;


    TextView tv_comname;

    TextView tv_grass_s;

    ResistanceTypeEnum resistanceTypeEnum;

    ResistancePresenterI resistancePresenterI;

    FormOptionDBI formOptionDBI;

    private String titel;
    /**
     * Holds the "set" extra, or -1 when it is absent. FeedbackResListcontentActivity passes 1,
     * which hides the count line, and FeedbackResListActivity passes 2, which keeps it.
     */
    private int set;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedbackinfo2);
        // initview must run before initdate, because initdate may hide resistacenumberTv and the
        // details callback writes into the bound views.
        initview();
        initdate();

    }

    private void initdate() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The key is ResistanceModel.getSerialversionuid(), the same key both list screens use
            // when they bundle the row.
            model = (ResistanceModel) getIntent().getSerializableExtra(ResistanceModel.getSerialversionuid());
            resistanceTypeEnum = ResistanceTypeEnum.valueOf(bundle.getInt(DATA_TYPE, 1));
        }
        resistancePresenterI = new ResistancePresenterImpl(this);
        formOptionDBI = FormOptionDBImpl.getInstance();
        titel = getIntent().getStringExtra(FeedBackDetailsActivity.DATA_TITLE);


        set = getIntent().getIntExtra("set", -1);
        // INVISIBLE hides the count but keeps its space in the layout.
        if (set == 1) {
            resistacenumberTv.setVisibility(View.INVISIBLE);
        }

        // With no model no request is made, so the views keep their layout defaults.
        if (model != null) {
            resistancePresenterI.getDetails(resistanceTypeEnum, model.getId(), new ResistancePresenterLisetener.ResistanceModellisetener() {
                @Override
                public void onResistanceModel(ResistanceModel model) {
                    // A null result is ignored and leaves the screen unfilled.
                    if (model != null) {
                        FeedBackDetailsActivity.this.model = model;

                        setText(FeedBackDetailsActivity.this.model);
                    }
                }
            });

        }
    }

    private void initview() {

        tv_weedname = (TextView) findViewById(R.id.tv_weedname);
        tv_harmcrops = (TextView) findViewById(R.id.tv_harmcrops);
        tv_authername = (TextView) findViewById(R.id.tv_authername);
        tv_grass_s = (TextView) findViewById(R.id.tv_grass_s);
        resistacenumberTv = (TextView) findViewById(R.id.resistacenumbertv);
        lss_imgs = (LssInfoTitel) findViewById(R.id.lss_img);
        imbtnIB = (ImageButton) findViewById(R.id.imbtn_left1);
        headimageIv = (ImageView) findViewById(R.id.headimageiv);
        addressTv = (TextView) findViewById(R.id.addresstv);
        jingweiduTv = (TextView) findViewById(R.id.jingweidu);
        havephotoFl = (FrameLayout) findViewById(R.id.havephotofl);

        tv_DrugName = (TextView) findViewById(R.id.tv_DrugName);
        tv_DrugNum = (TextView) findViewById(R.id.tv_DrugNum);
        tv_Rlevel = (TextView) findViewById(R.id.tv_Rlevel);

        img_shenfen = (ImageView) findViewById(R.id.img_shenfen);

        rl_jump = (RelativeLayout) findViewById(R.id.rl_jump);
        // The activity is the click listener for these three views. imbtnIB only gets its listener
        // in setText, and only when the record has pictures.
        rl_jump.setOnClickListener(this);
        addressTv.setOnClickListener(this);
        tv_weedname.setOnClickListener(this);

    }

    private void setText(ResistanceModel model) {

        List<ResistancePicsModel> picList = model.getPicList();
        // For each picture URL a page is added to lss_imgs. When the list is null or empty the
        // photo frame is GONE and the back button has no listener.
        if (picList != null && picList.size() != 0) {
            hideBar();
            havephotoFl.setVisibility(View.VISIBLE);
            imbtnIB.setOnClickListener(this);
            for (int k = 0; k < picList.size(); k++) {
                lss_imgs.addPageImageViewByUrl(picList.get(k).getPicUrl());
            }

        } else {
            havephotoFl.setVisibility(View.GONE);
        }

        LoadImgUtils.loadImg(headimageIv,model.getHeadPic());

        String nickName = model.getNickName();

        // The null check comes first, and a missing or empty nickname clears the text.
        if (nickName != null&& MTextUtils.notEmpty(nickName)) {
            tv_authername.setText(nickName);
        } else {
            tv_authername.setText("");
        }

        String userType = model.getUserType();

        // The user type text picks the badge image. Any other string leaves img_shenfen as it was.
        switch (userType) {

            case "仓库内勤":
                img_shenfen.setImageResource(R.drawable.ic_cknq);
                break;

            case "抗联专家":
                img_shenfen.setImageResource(R.drawable.ic_klzj);
                break;

            case "抗联会员":
                img_shenfen.setImageResource(R.drawable.ic_klhy);
                break;

            case "普通用户":
                img_shenfen.setImageResource(R.drawable.ic_ptyh);
                break;

            case "业务员":
                img_shenfen.setImageResource(R.drawable.ic_ywy);
                break;
        }

        // The count line's prefix depends on the record type. For any type other than these two,
        // the text is not set.
        if (resistanceTypeEnum.getCode() == ResistanceTypeEnum.抗性反馈.getCode()) {
            resistacenumberTv.setText("抗性反馈：" + model.getResistanceCount() + "条");
        } else if (resistanceTypeEnum.getCode() == ResistanceTypeEnum.抗性调查.getCode()) {
            resistacenumberTv.setText("抗性调查：" + model.getResistanceCount() + "条");
        }

        // For example, weed name A and common name B give "A(B)". The underline marks it as the
        // tappable link to the weed search.
        tv_weedname.setText(model.getWeedName() + "(" + model.getWeedCommonName() + ")"); //杂草名
        tv_weedname.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_weedname.getPaint().setAntiAlias(true);

        tv_harmcrops.setText(model.getHarmCrops()); //受害作物
        tv_grass_s.setText(model.getArea() + " 亩");
        addressTv.setText(model.getHarmAddress());
        // For example, longitude 116.4 and latitude 39.9 give "E：116.4   N：39.9".
        jingweiduTv.setText("E：" + model.getLongitude() + "   N：" + model.getLatitude());
        this.stoplot = model.getLongitude();
        this.stoplat = model.getLatitude();

        List<ResistanceDruglistModel> resistDrugs = model.getResistDrugs();

        // Name, amount and unit are all read by the presenter from the same resistDrugs list.
        String DrugName = resistancePresenterI.getDrugName(resistDrugs);
        String DrugNum = resistancePresenterI.getDrugNum(resistDrugs);
        String DrugNumUnit = resistancePresenterI.getDrugNumUnit(resistDrugs);

        // The resistance level text is looked up in the form options under the 抗性调查 code, whatever
        // this record's type is. The key is rlevel as a string, so 3 becomes "3".
        ExperimentDetailsModel experimentDetailsModel = formOptionDBI.getExperimentDetailsModel(FormOptionEnum.抗性调查.getCode(), FormOptionsEnum.抗性水平, "" + model.getRlevel());

        //商品名
        tv_DrugName.setText(DrugName);
        //用量（单位）
        tv_DrugNum.setText(DrugNum + "(" + DrugNumUnit + ")");

        //抗药性
        if (experimentDetailsModel != null) {
            // When no option matches, tv_Rlevel keeps its previous text.
            tv_Rlevel.setText(experimentDetailsModel.getKeyDetails());
        }
    }

    @Override
    public void onClick(View view) {
        if (view == imbtnIB) {
            this.finish();
        } else if (view == rl_jump) {

            // Opens the creator's own list. It passes the same type code and createMan under the
            // "UserId" key that FeedbackResListcontentActivity reads.
            Intent intent = new Intent(this, FeedbackResListcontentActivity.class);
            intent.putExtra(FeedbackResListcontentActivity.DATA_TYPE, resistanceTypeEnum.getCode());
            intent.putExtra("UserId", model.getCreateMan());

            this.startActivity(intent);

        } else if (view == addressTv) {
            EasyPermissions.EasyParam easyParam = new EasyPermissions.EasyParam();
            easyParam.onResumeCheck = true;
            easyParam.openSetting = true;
            easyParam.permission = Manifest.permission.ACCESS_FINE_LOCATION;
            // The whole navigation chain runs in the callback. When permission is denied nothing
            // more happens.
            checkPermission(easyParam, new EasyPermissions.RequestPermissionsCallBack() {
                @Override
                public void onRequestResult(String permission, boolean onPermissionGranted) {
                    if (onPermissionGranted) {
                        // On grant, the inherited location client is started and then the device
                        // location setting is checked. goToNav runs only when that check reports
                        // the setting is enabled.
                        FeedBackDetailsActivity.this.mLocClient.start();
                        LocationSetting locationSetting = new LocationSetting(FeedBackDetailsActivity.this);
                        locationSetting.checkSetting(new LocationSetting.LocationSetCallBack() {
                            @Override
                            public void onLocationSettingEnable(boolean isEnable) {
                                if (isEnable) {
                                    FeedBackDetailsActivity.this.goToNav();
                                }
                            }
                        });
                    }
                }
            });
        } else if (view == tv_weedname) {

            // The search uses the weed name alone, without the common name shown in brackets.
            Intent it = new Intent(this, GrassesSearchActivity.class);
            it.putExtra("data_searchtype_key", SearchHisDataType.杂草搜索);
            it.putExtra("data_search_key", model.getWeedName());
            this.startActivity(it);

        }
    }

}
