/*
 * Base screen for an experiment's program section. It binds the crop, weed, soil, water, drug-list
 * and photo views from fragment_experience_program and sends every click on them through one
 * onClick dispatcher to empty protected hooks that subclasses override. Its public setters fill
 * the field-condition texts. initView must run before any setter or hook, because the view fields
 * stay null until then. The photo helpers copy a picture list, compress each local path through
 * Bimp, pass http URLs through unchanged, and wrap the result in an ImageListModel.
 */
package com.quavoro.qyngcom.ui.experiment.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.RootFragment;
import com.quavoro.qyngcom.bean.experiment.ExperienceModel;
import com.quavoro.qyngcom.bean.experiment.ExperiencePicModel;
import com.quavoro.qyngcom.bean.experiment.ImageListModel;
import com.quavoro.qyngcom.swipemenulistview.SwipeMenuListView;
import com.quavoro.qyngcom.utils.Bimp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Behaviour comes from subclasses overriding the click hooks; the base leaves each hook empty, so
 * a click does nothing unless a subclass fills it in.
 */
public class ExpProBaseFragment extends RootFragment implements View.OnClickListener {
    TextView tvPharmacyAdd;
    SwipeMenuListView lvPharmacy;
    TextView tvPharmacyContrastAdd;
    SwipeMenuListView lvPharmacyContrast;
    TextView empty;
    TextView tvSoilMoisture;
    TextView tvSoilTexture;
    TextView tvWeedDensity;
    TextView tvCropAge;
    TextView tvCropVariety;
    TextView tvCropName;
    TextView tvWeedAdd;
    SwipeMenuListView lvWeed;


    /**
     * Packs the model, under the key returned by ExperienceModel.getSerialVersionUID(), and the
     * isNew flag into the arguments bundle, so the fragment can read them back after being
     * recreated.
     */
    public static ExpDescBaseFragment newInstance(ExperienceModel model, boolean isNew) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ExperienceModel.getSerialVersionUID(), model);
        bundle.putBoolean("isNew", isNew);
        ExpDescBaseFragment fragment = new ExpDescBaseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int initViewLayoutId() {
        return R.layout.fragment_experience_program;
    }

    ImageView photoDefault;
    ImageView photoShow;
    TextView photoTishi;
    RelativeLayout rlPhoto;
    TextView tv_WaterSource;// 水源
    TextView tv_WaterClear;// 清洁度

    /**
     * Every lookup resolves against the layout from initViewLayoutId; an id missing from that
     * layout would leave a null field and fail at the setOnClickListener calls below.
     */
    @Override
    protected void initView() {
        super.initView();
        // 配方
        tvPharmacyAdd = (TextView) findViewById(R.id.tv_pharmacy_add);
        lvPharmacy = (SwipeMenuListView) findViewById(R.id.lv_pharmacy);
        tvPharmacyContrastAdd = (TextView) findViewById(R.id.tv_pharmacy_contrast_add);

        lvPharmacyContrast = (SwipeMenuListView) findViewById(R.id.lv_pharmacy_contrast);
        empty = (TextView) findViewById(R.id.empty);
        // 田间情况
        tvCropName = (TextView) findViewById(R.id.tv_crop_name);
        tvCropVariety = (TextView) findViewById(R.id.tv_crop_variety);
        tvCropAge = (TextView) findViewById(R.id.tv_crop_age);
        tvWeedDensity = (TextView) findViewById(R.id.tv_weed_density);
        tvSoilTexture = (TextView) findViewById(R.id.tv_soil_texture);
        tvSoilMoisture = (TextView) findViewById(R.id.tv_soil_moisture);
        tvWeedAdd = (TextView) findViewById(R.id.tv_weed_add);
        lvWeed = (SwipeMenuListView) findViewById(R.id.lv_weed);

        photoDefault = (ImageView) findViewById(R.id.photo_default);
        photoShow = (ImageView) findViewById(R.id.photo_show);
        photoTishi = (TextView) findViewById(R.id.photo_tishi);
        rlPhoto = (RelativeLayout) findViewById(R.id.rl_photo);

        // 水源
        tv_WaterSource = (TextView) findViewById(R.id.tv_WaterSource);
        // 水质
        tv_WaterClear = (TextView) findViewById(R.id.tv_WaterClear);

        tvPharmacyAdd.setOnClickListener(this);
        tvPharmacyContrastAdd.setOnClickListener(this);
        tvWeedAdd.setOnClickListener(this);
        rlPhoto.setOnClickListener(this);

        tvWeedDensity.setOnClickListener(this);
        tvSoilTexture.setOnClickListener(this);
        tvSoilMoisture.setOnClickListener(this);
        tv_WaterSource.setOnClickListener(this);
        tv_WaterClear.setOnClickListener(this);

        // Each list shows its own placeholder while its adapter is empty, so the layout must
        // contain all three empty ids.
        lvPharmacy.setEmptyView(findViewById(R.id.empty_maindrug));
        lvPharmacyContrast.setEmptyView(findViewById(R.id.empty_drug));
        lvWeed.setEmptyView(findViewById(R.id.empty_weed));
    }

    /**
     * Views are matched by identity against the bound fields; a view outside this chain, such as
     * the crop name, variety and age texts, is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == tvPharmacyAdd) {
            tvPharmacyAddClick();
        } else if (v == tvPharmacyContrastAdd) {
            tvPharmacyContrastAddClick();
        } else if (v == tvWeedAdd) {
            tvWeedAddClick();
        } else if (v == rlPhoto) {
            rlPhotoClick();
        } else if (v == tvWeedDensity) { // 杂草密度
            FieldWeedDensityClick();
        } else if (v == tvSoilTexture) {// 土质
            FieldSoilTexttureClick();
        } else if (v == tvSoilMoisture) {// 土壤湿度
            FieldSoilMoistureClick();
        } else if (v == tv_WaterSource) {// 水源
            WaterSourceClick();
        } else if (v == tv_WaterClear) {// 水质
            WaterClearClick();
        }
    }


    /**
     * The hooks below are no-ops here, and a subclass overrides only the ones its mode needs.
     */
    protected void tvPharmacyAddClick() {
    }

    protected void tvPharmacyContrastAddClick() {
    }

    protected void tvWeedAddClick() {
    }

    protected void FieldWeedDensityClick() {
    }

    protected void FieldSoilTexttureClick() {
    }

    protected void FieldSoilMoistureClick() {
    }

    protected void WaterSourceClick() {
    }

    protected void WaterClearClick() {
    }


    protected void rlPhotoClick() {

    }

    /**
     * Each setter ignores null or empty input, so an earlier text or the layout hint stays instead
     * of being blanked.
     */
    public void setFieldCrops(String txt) {
        if (!TextUtils.isEmpty(txt)) {
            tvCropName.setText(txt);
        }
    }

    public void setFieldVarieties(String txt) {
        if (!TextUtils.isEmpty(txt)) {
            tvCropVariety.setText(txt);
        }
    }

    public void setFieldAge(String txt) {
        if (!TextUtils.isEmpty(txt)) {
            tvCropAge.setText(txt);
        }
    }

    public void setFieldWeedDensity(String txt) {
        if (!TextUtils.isEmpty(txt)) {
            tvWeedDensity.setText(txt);
        }
    }

    public void setFieldSoilTextture(String txt) {
        if (!TextUtils.isEmpty(txt)) {
            tvSoilTexture.setText(txt);
        }
    }

    public void setFieldSoilMoisture(String txt) {
        if (!TextUtils.isEmpty(txt)) {
            tvSoilMoisture.setText(txt);
        }
    }

    public void setWaterSource(String waterSource) {
        if (!TextUtils.isEmpty(waterSource)) {
            tv_WaterSource.setText(waterSource);
        }
    }


    public void setWaterClear(String waterClear) {
        if (!TextUtils.isEmpty(waterClear)) {
            tv_WaterClear.setText(waterClear);
        }
    }


    /**
     * 遍历图片，进行压缩操作
     */
    public List<ExperiencePicModel> initCompPic(List<ExperiencePicModel> list) {
        int index = 0;
        // New models are built instead of editing the input, so the caller's list keeps its
        // original paths; a null list yields an empty list, never null.
        List<ExperiencePicModel> models = new ArrayList<ExperiencePicModel>();
        if (list != null) {
            for (ExperiencePicModel model : list) {
                ExperiencePicModel expPicModel = new ExperiencePicModel();
                String url = "";
                // A path starting with http is treated as already remote and kept as is; a null
                // picUrl throws here.
                if (model.getPicUrl().startsWith("http")) {
                    url = model.getPicUrl();
                } else {
                    // If compression fails the entry is still added, with an empty url, rather
                    // than dropped.
                    url = startPhotoZoom(model.getPicUrl(), index);
                    index++;
                }
                expPicModel.setPicUrl(url);
                expPicModel.setPicType(model.getPicType());
                expPicModel.setPicText(model.getPicText());
                models.add(expPicModel);
            }
        }
        return models;
    }

    public ImageListModel getImageListModel(List<ExperiencePicModel> list) {
        // Compression runs synchronously inside this call, on whichever thread calls it.
        List<ExperiencePicModel> imgspath = initCompPic(list);
        ImageListModel imageList = new ImageListModel();
        imageList.setModels(imgspath);
        return imageList;
    }


    /**
     * 压缩
     */
    public String startPhotoZoom(String uri, int index) {
        // Returns the absolute path of the file from Bimp.imageCompress, or an empty string when
        // that call returns null.
        String path = "";
        File f = Bimp.imageCompress(uri);
        if (f != null) {
            path = f.getAbsolutePath();
        }
        return path;
    }

}
