/*
 * Read-only view of an existing experiment program. It takes the ExperienceModel and
 * ExperienceType from the fragment arguments and fills three lists (main drugs, comparison drugs,
 * weeds) through CommonAdapter rows. Tapping a row opens the matching edit activity with
 * data_isdetail set. initData then copies the field-condition strings through the base setters and
 * strips the drawables and hints from the input views. The photo area shows the first picture and
 * the picture count, and a tap opens ImagePagerActivity over all pictures.
 */
package com.quavoro.qyngcom.ui.experiment.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

import com.quavoro.kit.utils.util.Out;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.dto.ExperienceType;
import com.quavoro.qyngcom.bean.experiment.ExperienceDrugModel;
import com.quavoro.qyngcom.bean.experiment.ExperienceGrassModel;
import com.quavoro.qyngcom.bean.experiment.ExperienceMainDrugModel;
import com.quavoro.qyngcom.bean.experiment.ExperienceModel;
import com.quavoro.qyngcom.bean.experiment.ExperiencePicModel;
import com.quavoro.qyngcom.fastAdapter.CommonAdapter;
import com.quavoro.qyngcom.fastAdapter.ViewHolder;
import com.quavoro.qyngcom.photoutils.ImagePagerActivity;
import com.quavoro.qyngcom.ui.experiment.AddGrassActivity;
import com.quavoro.qyngcom.ui.experiment.ExpAddDrugActivity;
import com.quavoro.qyngcom.ui.experiment.ExpAddOtherDrugActivity;
import com.quavoro.qyngcom.utils.LoadImgUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Of the base hooks only rlPhotoClick is overridden, so the add buttons and condition pickers do
 * nothing when tapped here.
 */
public class ExpProDetailFragment extends ExpProBaseFragment {

    /**
     * Read from the arguments under intent_key_expType and forwarded only to ExpAddDrugActivity.
     */
    private ExperienceType experienceType;
    /**
     * Backing data for all three adapters; the item-click handlers index into the same lists, so a
     * row position maps straight to a model.
     */
    ExperienceModel experienceModel;
    CommonAdapter<ExperienceMainDrugModel> mainDrugModelAdapter;
    CommonAdapter<ExperienceDrugModel> DrugModelAdapter;
    CommonAdapter<ExperienceGrassModel> grassModelAdapter;


    @Override
    protected void initView() {
        // super.initView must run first, because the list and text fields it binds are used below.
        super.initView();
        // Assumes arguments were set; a null model makes the adapter construction below throw.
        experienceModel = (ExperienceModel) getArguments().getSerializable(ExperienceModel.getSerialVersionUID());
        experienceType = (ExperienceType) getArguments().getSerializable("intent_key_expType");


        // 主用药
        mainDrugModelAdapter = new CommonAdapter<ExperienceMainDrugModel>(getActivity(), experienceModel.getMainDrugList(), R.layout.adapter_exp_maindrug) {
            @Override
            public void convert(ViewHolder viewHolder, ExperienceMainDrugModel model) {

                // Five row fields are filled in the main-drug row layout; each getter's text goes
                // straight to its view.
                viewHolder.setText(R.id.tv_name, model.getName());
                viewHolder.setText(R.id.tv_jlset, model.getJlSet());
                viewHolder.setText(R.id.tv_slset, model.getSlSet());
                viewHolder.setText(R.id.tv_psarea, model.getPsArea());
                viewHolder.setText(R.id.tv_sytool, model.getSyTool());
            }
        };

        // 对照药
        DrugModelAdapter = new CommonAdapter<ExperienceDrugModel>(getActivity(), experienceModel.getDrugList(), R.layout.adapter_exp_maindrug) {
            @Override
            public void convert(ViewHolder viewHolder, ExperienceDrugModel model) {

                // Comparison drugs reuse the main-drug row layout, so this model must supply the
                // same five getters.
                viewHolder.setText(R.id.tv_name, model.getName());
                viewHolder.setText(R.id.tv_jlset, model.getJlSet());
                viewHolder.setText(R.id.tv_slset, model.getSlSet());
                viewHolder.setText(R.id.tv_psarea, model.getPsArea());
                viewHolder.setText(R.id.tv_sytool, model.getSyTool());
            }
        };


        // 杂草
        grassModelAdapter = new CommonAdapter<ExperienceGrassModel>(getActivity(), experienceModel.getGrassList(), R.layout.adapter_exp_grass) {
            @Override
            public void convert(ViewHolder viewHolder, ExperienceGrassModel model) {

                // Weed rows use their own layout, showing name, leaf age and plant height.
                viewHolder.setText(R.id.tv_name, model.getName());
                viewHolder.setText(R.id.tv_age, model.getLeafAge());
                viewHolder.setText(R.id.tv_height, model.getPlantHeight());
            }
        };
        lvPharmacy.setAdapter(mainDrugModelAdapter);
        // position indexes the same list the adapter was built on, and the tapped model travels as
        // a Serializable extra, so the opened activity works on its own copy.
        lvPharmacy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ExpProDetailFragment.this.getActivity(), ExpAddDrugActivity.class);
                intent.putExtra("intent_key_expType", experienceType);
                intent.putExtra(ExperienceMainDrugModel.getSerialVersionUID(), (Serializable) experienceModel.getMainDrugList().get(position));
                // data_isdetail is set on all three row clicks; only the main-drug screen also
                // receives intent_key_expType.
                intent.putExtra("data_isdetail", true);
                startActivity(intent);
            }
        });

        lvPharmacyContrast.setAdapter(DrugModelAdapter);
        lvPharmacyContrast.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ExpProDetailFragment.this.getActivity(), ExpAddOtherDrugActivity.class);
                // The key comes from ExperienceDrugModel.getSerialversionuid, spelled in lower
                // case, and the receiving activity must read the extra with the same call.
                intent.putExtra(ExperienceDrugModel.getSerialversionuid(), (Serializable) experienceModel.getDrugList().get(position));
                intent.putExtra("data_isdetail", true);
                startActivity(intent);
            }
        });
        // Weed rows open AddGrassActivity with the tapped model under ExperienceGrassModel's key.
        lvWeed.setAdapter(grassModelAdapter);
        lvWeed.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ExpProDetailFragment.this.getActivity(), AddGrassActivity.class);
                intent.putExtra(ExperienceGrassModel.getSerialVersionUID(), (Serializable) experienceModel.getGrassList().get(position));
                intent.putExtra("data_isdetail", true);
                startActivity(intent);
            }
        });

        // initData runs last, after the adapters are attached, and touches only the text and photo
        // views.
        initData();
    }


    /**
     * The setters skip empty strings, so a missing model value leaves the layout's default text in
     * place.
     */
    protected void initData() {
        // 田间情况
        setFieldCrops(experienceModel.getFieldCrops());
        setFieldAge(experienceModel.getFieldAge());
        setFieldVarieties(experienceModel.getFieldVarieties());
        setFieldWeedDensity(experienceModel.getFieldWeedDensity());
        setFieldSoilTextture(experienceModel.getFieldSoilTextture());
        setFieldSoilMoisture(experienceModel.getFieldSoilMoisture());
        setWaterSource(experienceModel.getWaterSource());
        setWaterClear(experienceModel.getWaterClear());

        // Clearing the compound drawables removes the add icons, in line with their click hooks
        // doing nothing in this subclass.
        tvPharmacyAdd.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvPharmacyContrastAdd.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvWeedAdd.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        // The three crop texts are disabled and their hints cleared, so an empty field shows
        // nothing instead of a prompt.
        tvCropName.setEnabled(false);
        tvCropAge.setEnabled(false);
        tvCropVariety.setEnabled(false);
        tvCropName.setHint("");
        tvCropAge.setHint("");
        tvCropVariety.setHint("");

        // The picker views lose their drawables too, though they stay clickable and reach only
        // empty hooks.
        tvWeedDensity.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvSoilTexture.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvSoilMoisture.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tv_WaterSource.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tv_WaterClear.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        initImag();

    }

    /**
     * Only the first picture is loaded as the preview, and the label shows the total count; three
     * pictures show the text 3. A null or empty list shows the default drawable and a fixed
     * no-pictures label.
     */
    private void initImag() {
        List<ExperiencePicModel> picList = experienceModel.getPicList();
        if (picList != null && picList.size() > 0) {
            String url = LoadImgUtils.getFormatUrl(picList.get(0).getPicUrl());
            LoadImgUtils.loadImg(photoShow, url);
            int size = picList.size();
            photoTishi.setText(size + "");
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.uploadimg_otherdefault);
            photoShow.setImageDrawable(drawable);
            photoTishi.setText("没有图片");
        }
    }

    @Override
    protected void rlPhotoClick() {
        // The three parallel lists are filled so that index i in urls, descriptions and types
        // describes the same picture.
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<String> descriptions = new ArrayList<>();
        ArrayList<String> types = new ArrayList<>();

        List<ExperiencePicModel> picList = experienceModel.getPicList();
        if (picList != null) {
            for (int i = 0; i < picList.size(); i++) {
                ExperiencePicModel model = picList.get(i);
                Out.i("TK", model.getPicUrl());
                urls.add(model.getPicUrl());
                types.add(model.getPicType());
                descriptions.add(model.getPicText());
            }
            // The viewer opens only when at least one picture exists, always starting at the first
            // one.
            if (urls.size() > 0) {
                imageBrower(0, urls, descriptions, types);
            }
        }
    }

    /**
     * 打开图片查看器
     */
    protected void imageBrower(int position, ArrayList<String> urls2,
                               ArrayList<String> descriptions, ArrayList<String> types) {
        // The inherited ac field serves as both context and launcher, and the four extra keys must
        // match the ones ImagePagerActivity reads.
        Intent intent = new Intent(ac, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("DESCRIPTION", descriptions);
        intent.putExtra("IMAGETYPE", types);
        intent.putExtra("image_index", position);
        ac.startActivity(intent);
    }
}
