/*
 * Edits one experiment record's field, drug, weed and photo details on a form screen, starting
 * from an ExperienceModel passed in the fragment arguments. initView reads the arguments, wires
 * three swipe-to-delete lists to their own ArrayLists, then calls initData to copy the model's
 * lists and field values into the views. Tapping add, edit or option controls starts a child
 * activity under a distinct request code, and onActivityResult routes each returned object back
 * into the matching list, the model or the picture holder. getExperienceModel later folds the
 * views and lists back into the same model for saving.
 */
package com.quavoro.qyngcom.ui.experiment.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.FormOptionEnum;
import com.quavoro.qyngcom.bean.FormOptionsEnum;
import com.quavoro.qyngcom.bean.dto.ExperienceType;
import com.quavoro.qyngcom.bean.experiment.ExperienceDrugModel;
import com.quavoro.qyngcom.bean.experiment.ExperienceGrassModel;
import com.quavoro.qyngcom.bean.experiment.ExperienceMainDrugModel;
import com.quavoro.qyngcom.bean.experiment.ExperienceModel;
import com.quavoro.qyngcom.bean.experiment.ExperiencePicModel;
import com.quavoro.qyngcom.bean.experiment.ExperimentDetailsModel;
import com.quavoro.qyngcom.bean.experiment.ImageListModel;
import com.quavoro.qyngcom.fastAdapter.CommonAdapter;
import com.quavoro.qyngcom.fastAdapter.ViewHolder;
import com.quavoro.qyngcom.interfaces.FormOptionDBI;
import com.quavoro.qyngcom.interfaces.impl.FormOptionDBImpl;
import com.quavoro.qyngcom.presenter.impl.ExperiencePresenterIImpl;
import com.quavoro.qyngcom.swipemenulistview.SwipeMenu;
import com.quavoro.qyngcom.swipemenulistview.SwipeMenuCreator;
import com.quavoro.qyngcom.swipemenulistview.SwipeMenuItem;
import com.quavoro.qyngcom.swipemenulistview.SwipeMenuListView;
import com.quavoro.qyngcom.ui.com.SingleSelectActivity;
import com.quavoro.qyngcom.ui.experiment.AddGrassActivity;
import com.quavoro.qyngcom.ui.experiment.ExpAddDrugActivity;
import com.quavoro.qyngcom.ui.experiment.ExpAddOtherDrugActivity;
import com.quavoro.qyngcom.ui.experiment.NewExpPhotoActivity;
import com.quavoro.qyngcom.utils.LoadImgUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpProFragment extends ExpProBaseFragment {

    /**
     * Request codes 1 to 12 are all distinct, and onActivityResult uses them as the only way to
     * tell which child screen returned. Each list has an ADD and a CHANGE code, so the same screen
     * can either append or replace.
     */
    private static final int REQUEST_CODE_MAINDRUG_ADD=0x01;
    private static final int REQUEST_CODE_MAINDRUG_CHANGE=0x02;
    private static final int REQUEST_CODE_DRUG_ADD=0x03;
    private static final int REQUEST_CODE_DRUG_CHANGE=0x04;
    private static final int REQUEST_CODE_GRASS_ADD=0x05;
    private static final int REQUEST_CODE_GRASS_CHANGE=0x06;
    private static final int REQUEST_CODE_FIELDWEEDDENSITY =0x07;
    private static final int REQUEST_CODE_FIELDSOILTEXTTURE =0x08;
    private static final int REQUEST_CODE_FIELDSOILMOISTURE =0x09;
    private static final int REQUEST_CODE_PHOTO =10;
    private static final int REQUEST_CODE_WATERSOURCE =11;
    private static final int REQUEST_CODE_WATERCLEAR =12;


    /**
     * Shared model that both the option results and getExperienceModel write into; initData
     * dereferences it without a null check.
     */
    ExperienceModel experienceModel;
    boolean isNew;
    /**
     * The adapters below hold these exact list objects, so any change must go through these fields
     * and be followed by notifyDataSetChanged.
     */
    List<ExperienceMainDrugModel> mainDrugModels = new ArrayList<>();
    List<ExperienceDrugModel>  drugModels= new ArrayList<>();
    List<ExperienceGrassModel>  grassModels= new ArrayList<>();
    CommonAdapter<ExperienceMainDrugModel> mainDrugModelAdapter;
    CommonAdapter<ExperienceDrugModel> DrugModelAdapter;
    CommonAdapter<ExperienceGrassModel> grassModelAdapter;
    /**
     * Row index of the last tapped item, shared by all three lists; the CHANGE branches in
     * onActivityResult use it to know which slot to replace.
     */
    int editIndex;
    private ExperienceType experienceType;
    FormOptionDBI formOptionDBI;
    /**
     * Holds the picture list; initData fills it from the model, the photo screen's result replaces
     * it wholesale, and onResume and getExperienceModel read it.
     */
    public ImageListModel yasuoPic;

    @Override
    protected void initView() {
        super.initView();

        // The model, the new-record flag and the experience type all come from the fragment
        // arguments; the model is stored under the key string returned by
        // ExperienceModel.getSerialVersionUID().
        experienceModel = (ExperienceModel) getArguments().getSerializable(ExperienceModel.getSerialVersionUID());
        isNew = getArguments().getBoolean("data_isnew");
        experienceType = (ExperienceType) getArguments().getSerializable("intent_key_expType");

        formOptionDBI = FormOptionDBImpl.getInstance();

        // The main drug and other drug adapters use the same row layout, so both lists show name,
        // the two set values, area and tool in identical columns.
        mainDrugModelAdapter = new CommonAdapter<ExperienceMainDrugModel>(getActivity(), mainDrugModels, R.layout.adapter_exp_maindrug) {
            @Override
            public void convert(ViewHolder viewHolder, ExperienceMainDrugModel item) {
                viewHolder.setText(R.id.tv_name, item.getName())
                        .setText(R.id.tv_jlset, item.getJlSet())
                        .setText(R.id.tv_slset, item.getSlSet())
                        .setText(R.id.tv_psarea, item.getPsArea())
                        .setText(R.id.tv_sytool, item.getSyTool());
            }
        };
        DrugModelAdapter = new CommonAdapter<ExperienceDrugModel>(getActivity(), drugModels, R.layout.adapter_exp_maindrug) {
            @Override
            public void convert(ViewHolder viewHolder, ExperienceDrugModel item) {
                viewHolder.setText(R.id.tv_name, item.getName())
                        .setText(R.id.tv_jlset, item.getJlSet())
                        .setText(R.id.tv_slset, item.getSlSet())
                        .setText(R.id.tv_psarea, item.getPsArea())
                        .setText(R.id.tv_sytool, item.getSyTool());
            }
        };
        grassModelAdapter = new CommonAdapter<ExperienceGrassModel>(getActivity(), grassModels, R.layout.adapter_exp_grass) {
            @Override
            public void convert(ViewHolder viewHolder, ExperienceGrassModel item) {
                viewHolder.setText(R.id.tv_name, item.getName())
                        .setText(R.id.tv_age, item.getLeafAge())
                        .setText(R.id.tv_height, item.getPlantHeight());
            }
        };

        lvPharmacy.setAdapter(mainDrugModelAdapter);
        // Opens the drug editor prefilled with the tapped row. Setting editIndex after
        // startActivityForResult is enough because the result only arrives later, in
        // onActivityResult.
        lvPharmacy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ExpAddDrugActivity.class);
                intent.putExtra("intent_key_expType",experienceType);
                intent.putExtra(ExperienceMainDrugModel.getSerialVersionUID(),mainDrugModels.get(position));
                startActivityForResult(intent,REQUEST_CODE_MAINDRUG_CHANGE);
                editIndex = position;
            }
        });


        lvPharmacyContrast.setAdapter(DrugModelAdapter);
        // The other-drug editor receives only the tapped item, not the experience type that the
        // main drug editor gets.
        lvPharmacyContrast.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ExpAddOtherDrugActivity.class);
                intent.putExtra(ExperienceDrugModel.getSerialversionuid(),drugModels.get(position));
                startActivityForResult(intent,REQUEST_CODE_DRUG_CHANGE);
                editIndex = position;
            }
        });


        lvWeed.setAdapter(grassModelAdapter);
        lvWeed.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), AddGrassActivity.class);
                intent.putExtra(ExperienceGrassModel.getSerialVersionUID(),grassModels.get(position));
                startActivityForResult(intent,REQUEST_CODE_GRASS_CHANGE);
                editIndex = position;
            }
        });


        // One creator is shared by all three lists and adds a single menu item, so index 0 in the
        // click listeners below is always that remove item.
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(ac);
                deleteItem.setBackground(R.drawable.btn_entrustdelete);
                deleteItem.setWidth((int) (7 * dp));
                deleteItem.setTitle("移除");
                deleteItem.setTitleSize(15);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);

            }
        };


        lvPharmacy.setMenuCreator(swipeMenuCreator);
        lvPharmacyContrast.setMenuCreator(swipeMenuCreator);
        lvWeed.setMenuCreator(swipeMenuCreator);

        // Deletes the swiped row from the backing list right away; the model only sees this when
        // getExperienceModel copies the lists back.
        lvPharmacy.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                if (index == 0) {
                    mainDrugModels.remove(position);
                    mainDrugModelAdapter.notifyDataSetChanged();
                }
            }
        });


        lvPharmacyContrast.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                if (index == 0) {
                    drugModels.remove(position);
                    DrugModelAdapter.notifyDataSetChanged();
                }
            }
        });

        lvWeed.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                if (index == 0) {
                    grassModels.remove(position);
                    grassModelAdapter.notifyDataSetChanged();
                }
            }
        });

        // initData runs last because it notifies the adapters created above and needs the views
        // the base initView set up.
        initData();
    }

    /**
     * Copies the model into the form. addAll adds the model's items to the fragment's own lists,
     * and a null list from the model leaves the matching list empty instead of failing.
     */
    protected void initData() {
        yasuoPic=new ImageListModel();
        yasuoPic.setModels(experienceModel.getPicList());

        List<ExperienceMainDrugModel> _mainDrugModels = experienceModel.getMainDrugList();
        if (_mainDrugModels != null) {
            mainDrugModels.addAll(_mainDrugModels);
        }
        List<ExperienceDrugModel> _drugModels = experienceModel.getDrugList();
        if (_drugModels != null) {
            drugModels.addAll(_drugModels);
        }
        List<ExperienceGrassModel> _grassModels = experienceModel.getGrassList();
        if (_grassModels != null) {
            grassModels.addAll(_grassModels);
        }

        // Each adapter must be notified after addAll, or the lists keep showing no rows.
        mainDrugModelAdapter.notifyDataSetChanged();
        DrugModelAdapter.notifyDataSetChanged();
        grassModelAdapter.notifyDataSetChanged();

        // Fills the text and choice views through setters, which are defined outside this class.
        // The five choice views then get a placeholder hint that is shown while they hold no
        // value.
        setFieldCrops(experienceModel.getFieldCrops());
        setFieldAge(experienceModel.getFieldAge());
        setFieldVarieties(experienceModel.getFieldVarieties());
        setFieldWeedDensity(experienceModel.getFieldWeedDensity());
        setFieldSoilTextture(experienceModel.getFieldSoilTextture());
        setFieldSoilMoisture(experienceModel.getFieldSoilMoisture());
        setWaterSource(experienceModel.getWaterSource());
        setWaterClear(experienceModel.getWaterClear());

        tvWeedDensity.setHint("请选择");
        tvSoilTexture.setHint("请选择");
        tvSoilMoisture.setHint("请选择");
        tv_WaterSource.setHint("请选择");
        tv_WaterClear.setHint("请选择");
    }

    @Override
    public void onResume() {
        super.onResume();
        List<ExperiencePicModel> models = yasuoPic.getModels();
        int picC =0;
        // With pictures present, the first one's URL is loaded as the thumbnail and the count is
        // shown, e.g. 3 pictures gives the label "3". With a null or empty list, the default image
        // and the add-picture prompt are shown.
        if (models != null && models.size() > 0) {
            picC = models.size();
            String url = models.get(0).getPicUrl();
            LoadImgUtils.loadLocalImg(photoShow,url,null);
        } else {
            photoShow.setImageResource(R.drawable.uploadimg_otherdefault);
        }
        if (picC > 0) {
            photoTishi.setText(""+picC);
        } else {
            photoTishi.setText("添加图片");
        }
    }


    @Override
    protected void tvPharmacyAddClick() {
        Intent intent = new Intent(getActivity(), ExpAddDrugActivity.class);
        intent.putExtra("intent_key_expType",experienceType);
        startActivityForResult(intent, REQUEST_CODE_MAINDRUG_ADD);
    }

    @Override
    protected void tvPharmacyContrastAddClick() {
        Intent intent = new Intent(getActivity(), ExpAddOtherDrugActivity.class);
        startActivityForResult(intent,REQUEST_CODE_DRUG_ADD);
    }

    @Override
    protected void tvWeedAddClick() {
        Intent intent = new Intent(getActivity(), AddGrassActivity.class);
        startActivityForResult(intent,REQUEST_CODE_GRASS_ADD);
    }
    @Override
    protected void FieldWeedDensityClick() {
        ArrayList<ExperimentDetailsModel> models = (ArrayList) formOptionDBI.getOptions(FormOptionEnum.试验.getCode(), FormOptionsEnum.杂草密度);
        Intent intent = new Intent(getActivity(), SingleSelectActivity.class);
        intent.putExtra("title_key", FormOptionsEnum.杂草密度.toString());
        intent.putExtra("dataes_key", models);
        startActivityForResult(intent, REQUEST_CODE_FIELDWEEDDENSITY);
    }

    @Override
    protected void FieldSoilTexttureClick() {
        ArrayList<ExperimentDetailsModel> models = (ArrayList) formOptionDBI.getOptions(FormOptionEnum.试验.getCode(), FormOptionsEnum.土壤质地);
        Intent intent = new Intent(getActivity(), SingleSelectActivity.class);
        intent.putExtra("title_key", FormOptionsEnum.土壤质地.toString());
        intent.putExtra("dataes_key", models);
        startActivityForResult(intent, REQUEST_CODE_FIELDSOILTEXTTURE);
    }

    @Override
    protected void FieldSoilMoistureClick() {
        ArrayList<ExperimentDetailsModel> models = (ArrayList) formOptionDBI.getOptions(FormOptionEnum.试验.getCode(), FormOptionsEnum.土壤墒情);
        Intent intent = new Intent(getActivity(), SingleSelectActivity.class);
        intent.putExtra("title_key", FormOptionsEnum.土壤墒情.toString());
        intent.putExtra("dataes_key", models);
        startActivityForResult(intent, REQUEST_CODE_FIELDSOILMOISTURE);
    }

    @Override
    protected void WaterSourceClick() {
        ArrayList<ExperimentDetailsModel> models = (ArrayList) formOptionDBI.getOptions(FormOptionEnum.试验.getCode(), FormOptionsEnum.水源来源);
        Intent intent = new Intent(getActivity(), SingleSelectActivity.class);
        intent.putExtra("title_key", FormOptionsEnum.水源来源.toString());
        intent.putExtra("dataes_key", models);
        startActivityForResult(intent, REQUEST_CODE_WATERSOURCE);
    }

    @Override
    protected void WaterClearClick() {
        ArrayList<ExperimentDetailsModel> models = (ArrayList) formOptionDBI.getOptions(FormOptionEnum.试验.getCode(), FormOptionsEnum.水清澈度);
        Intent intent = new Intent(getActivity(), SingleSelectActivity.class);
        intent.putExtra("title_key", FormOptionsEnum.水清澈度.toString());
        intent.putExtra("dataes_key", models);
        startActivityForResult(intent, REQUEST_CODE_WATERCLEAR);
    }

    @Override
    protected void rlPhotoClick() {
        Intent intent = new Intent(getActivity(), NewExpPhotoActivity.class);
        intent.putExtra("LIST",ExperiencePresenterIImpl.getPicType());
        intent.putExtra("data_Experience_id", experienceModel.getId());
        intent.putExtra("compPic", yasuoPic);
        startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen or one that returns no Intent changes nothing. Every branch
        // below therefore can assume data is present, though not that its extra is set.
        if (resultCode != Activity.RESULT_OK || data==null) {
            return;
        }

        if (requestCode == REQUEST_CODE_MAINDRUG_ADD) {
            ExperienceMainDrugModel mainDrugModel = (ExperienceMainDrugModel) data.getSerializableExtra(ExperienceMainDrugModel.getSerialVersionUID());
            mainDrugModels.add(mainDrugModel);
            mainDrugModelAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_CODE_MAINDRUG_CHANGE) {
            ExperienceMainDrugModel mainDrugModel = (ExperienceMainDrugModel) data.getSerializableExtra(ExperienceMainDrugModel.getSerialVersionUID());
            mainDrugModels.remove(editIndex);
            mainDrugModels.add(editIndex, mainDrugModel);
            mainDrugModelAdapter.notifyDataSetChanged();
        }else if (requestCode == REQUEST_CODE_DRUG_ADD) {
            ExperienceDrugModel model = (ExperienceDrugModel) data.getSerializableExtra(ExperienceDrugModel.getSerialversionuid());
            drugModels.add(model);
            DrugModelAdapter.notifyDataSetChanged();
        }else if (requestCode == REQUEST_CODE_DRUG_CHANGE) {
            ExperienceDrugModel model = (ExperienceDrugModel) data.getSerializableExtra(ExperienceDrugModel.getSerialversionuid());
            drugModels.remove(editIndex);
            drugModels.add(editIndex,model);
            DrugModelAdapter.notifyDataSetChanged();
        }else if (requestCode == REQUEST_CODE_GRASS_ADD) {
            ExperienceGrassModel model = (ExperienceGrassModel) data.getSerializableExtra(ExperienceGrassModel.getSerialVersionUID());
            grassModels.add(model);
            grassModelAdapter.notifyDataSetChanged();
        }else if (requestCode == REQUEST_CODE_GRASS_CHANGE) {
            ExperienceGrassModel model = (ExperienceGrassModel) data.getSerializableExtra(ExperienceGrassModel.getSerialVersionUID());
            grassModels.remove(editIndex);
            grassModels.add(editIndex,model);
            grassModelAdapter.notifyDataSetChanged();
        }else if (requestCode == REQUEST_CODE_FIELDWEEDDENSITY) {
            // Option results update both the model and the view at once, unlike the crop name,
            // variety and age, which are read from their views only in getExperienceModel.
            ExperimentDetailsModel model = (ExperimentDetailsModel) data.getSerializableExtra("result_data_key");
            experienceModel.setFieldWeedDensity(model.getKeyDetails());
            setFieldWeedDensity(model.getKeyDetails());
        }else if (requestCode == REQUEST_CODE_FIELDSOILTEXTTURE) {
            ExperimentDetailsModel model = (ExperimentDetailsModel) data.getSerializableExtra("result_data_key");
            experienceModel.setFieldSoilTextture(model.getKeyDetails());
            setFieldSoilTextture(model.getKeyDetails());
        }else if (requestCode == REQUEST_CODE_FIELDSOILMOISTURE) {
            ExperimentDetailsModel model = (ExperimentDetailsModel) data.getSerializableExtra("result_data_key");
            experienceModel.setFieldSoilMoisture(model.getKeyDetails());
            setFieldSoilMoisture(model.getKeyDetails());
        }else if (requestCode == REQUEST_CODE_PHOTO) {
            // Replaces the holder rather than merging. onResume, which runs after this, redraws
            // the thumbnail from the new holder.
            yasuoPic = (ImageListModel) data.getSerializableExtra("compPic");
        }else if (requestCode == REQUEST_CODE_WATERSOURCE) {
            ExperimentDetailsModel model = (ExperimentDetailsModel) data.getSerializableExtra("result_data_key");
            experienceModel.setWaterSource(model.getKeyDetails());
            setWaterSource(model.getKeyDetails());
        }else if (requestCode == REQUEST_CODE_WATERCLEAR) {
            ExperimentDetailsModel model = (ExperimentDetailsModel) data.getSerializableExtra("result_data_key");
            experienceModel.setWaterClear(model.getKeyDetails());
            setWaterClear(model.getKeyDetails());
        }

    }

    /**
     * Writes the three crop text views, the three lists and the picture list into the model and
     * returns it, or returns null if no model is set. The lists are passed as the fragment's own
     * ArrayList objects, so later edits on this screen also change the returned model's lists.
     */
    public ExperienceModel getExperienceModel(boolean isSaveOrSubmit) {
        if (experienceModel != null) {
            experienceModel.setFieldCrops(tvCropName.getText().toString());
            experienceModel.setFieldVarieties(tvCropVariety.getText().toString());
            experienceModel.setFieldAge(tvCropAge.getText().toString());
            experienceModel.setMainDrugList(mainDrugModels);
            experienceModel.setDrugList(drugModels);
            experienceModel.setGrassList(grassModels);
            experienceModel.setPicList( yasuoPic.getModels());
        }
        return experienceModel;
    }

    /**
     * Only stores the new model and flag. The views and lists keep the data initData loaded, and
     * the next getExperienceModel call writes them into this new model.
     */
    public void setExperienceModel(ExperienceModel experienceModel, boolean isNew) {
        this.experienceModel = experienceModel;
        this.isNew = isNew;
    }
}
