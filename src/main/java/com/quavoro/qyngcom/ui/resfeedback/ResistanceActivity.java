/*
 * Runs a form for creating or editing one resistance survey record of the kind given by
 * ResistanceTypeEnum. onCreate builds the views, then initData takes the record from saved state
 * or intent extras, or makes a new one, and fills the form from it. Picker fields open selection
 * screens, and onActivityResult writes their results into both the views and resistanceModel. For
 * new records the Baidu location client fills in the address and coordinates. Save and Submit copy
 * the form into resistanceModel, validate it through the presenter and checkDrugNum, write the
 * per-drug doses, and only then hand the record over.
 */
package com.quavoro.qyngcom.ui.resfeedback;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quavoro.jsbridge.utils.L;
import com.quavoro.kit.utils.EasyPermissions;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.DotByMapActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.AppConfig;
import com.quavoro.qyngcom.base.ConstantData;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.FormOptionEnum;
import com.quavoro.qyngcom.bean.FormOptionsEnum;
import com.quavoro.qyngcom.bean.ResistanceDruglistModel;
import com.quavoro.qyngcom.bean.ResistanceModel;
import com.quavoro.qyngcom.bean.ResistancePicsModel;
import com.quavoro.qyngcom.bean.ResistanceTypeEnum;
import com.quavoro.qyngcom.bean.WeedStrategyModel;
import com.quavoro.qyngcom.bean.experiment.ExperimentDetailsModel;
import com.quavoro.qyngcom.fastAdapter.CommonAdapter;
import com.quavoro.qyngcom.fastAdapter.ViewHolder;
import com.quavoro.qyngcom.interfaces.FormOptionDBI;
import com.quavoro.qyngcom.interfaces.ResistancePresenterLisetener;
import com.quavoro.qyngcom.interfaces.impl.FormOptionDBImpl;
import com.quavoro.qyngcom.presenter.ResistancePresenterI;
import com.quavoro.qyngcom.presenter.impl.ResistancePresenterImpl;
import com.quavoro.qyngcom.ui.NoScrollGridView;
import com.quavoro.qyngcom.ui.com.NewSingleSelectActivity;
import com.quavoro.qyngcom.ui.com.SingleSelectActivity;
import com.quavoro.qyngcom.utils.AlertDialogUtil;
import com.quavoro.qyngcom.utils.LocationSetting;
import com.quavoro.qyngcom.utils.ProgressDialogUtil;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ResistanceActivity extends ResistanceBaseActivity implements View.OnClickListener {
    /**
     * Created in InitLocation and started only after location permission is granted. It is stopped
     * after the first fix that carries an address, and again in onDestroy.
     */
    LocationClient mLocClient;
    private ImageButton imgbtnAddimg;
    private NoScrollGridView gvImg;

    private TextView tvWeedName;
    private EditText etWeedCommonName;

    private TextView tvHarmCrops;
    private EditText etArea;


    private TextView tv_LocationAddress;
    private EditText etDrugNum;
    private TextView tvDrugName;
    private TextView tvRlevel;
    private Button btnSave, btnSubmit;

    // Not 1: that is the camera's request code (ImageCaptureManager.REQUEST_TAKE_PHOTO).
    private static final int REQUEST_CODE_WEEDNAME = 3;
    /**
     * onActivityResult tells the picker results apart by these codes alone, so each must differ
     * from the others.
     */
    private static final int REQUEST_CODE_HARMCROPS = 2;
    private static final int REQUEST_CODE_DRUGNAME = 4;
    private static final int REQUEST_CODE_RLEVEL = 5;
    private static final int REQUEST_CODE_LOACTION = 6;

    /**
     * Read from the DATA_TYPE extra, or 1 when the key is absent. It sets the title and the type
     * of a new record, and it is passed to every presenter check and save call.
     */
    ResistanceTypeEnum resistanceTypeEnum;
    /**
     * The single record that every path mutates: initData, the picker results, the location
     * listener, and save/submit. onSaveInstanceState persists it.
     */
    ResistanceModel resistanceModel;
    /**
     * The last choices made in the pickers. Their ids are sent back so the picker can mark the
     * current selection. They become null when a picker returns with no data.
     */
    ExperimentDetailsModel HarmCropsModel, RlevelModel;
    WeedStrategyModel WeedNameModel;
    FormOptionDBI formOptionDBI;
    ResistancePresenterI resistancePresenterI;
    public final static String DATA_TYPE = "data_type";

    /**
     * Display strings of the presenter's two dose units.
     */
    String[] DrugNumUnits = {ResistancePresenterImpl.DrugUnitEnum.克亩.getInfo(),
            ResistancePresenterImpl.DrugUnitEnum.毫升亩.getInfo()};
    /**
     * The drugs chosen in SelectDrugActivity, sent back as the current selection when that screen
     * reopens. It becomes an empty list when the selection is cleared.
     */
    ArrayList<ExperimentDetailsModel> DrugNameModels = new ArrayList<>();
    /**
     * The grid adapter reads this list directly. It must be changed in place and followed by
     * notifyDataSetChanged for the grid to match.
     */
    List<ResistancePicsModel> PicList = new ArrayList<>();

    CommonAdapter<ResistancePicsModel> picsModelCommonAdapter;
    private ImageView img_map;
    private TextView tv_adress, tv_latlng, tv_rest;

    /**
     * The order matters. The views must exist before initData writes into them, and the presenter
     * must exist because initData asks it for drug strings. initTitleBar needs the type that
     * initData sets, and InitLocation reads isNew, which initData also sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resistance);
        initView();
        formOptionDBI = FormOptionDBImpl.getInstance();
        resistancePresenterI = new ResistancePresenterImpl(this);
        initData(savedInstanceState);
        initTitleBar();
        InitLocation();
    }

    private void initTitleBar() {
        // Needs resistanceTypeEnum, which initData sets.
        setTitle("新建" + resistanceTypeEnum.name());
    }

    /**
     * Finds every view and routes all clickable ones to onClick. It then binds the photo grid to
     * PicList and sets the photo limit to 6.
     */
    private void initView() {

        imgbtnAddimg = (ImageButton) findViewById(R.id.imgbtn_addimg);
        gvImg = (NoScrollGridView) findViewById(R.id.gv_img);
        tvWeedName = (TextView) findViewById(R.id.tv_WeedName);
        etWeedCommonName = (EditText) findViewById(R.id.et_WeedCommonName);

        tvHarmCrops = (TextView) findViewById(R.id.tv_HarmCrops);
        etArea = (EditText) findViewById(R.id.et_Area);
        tv_LocationAddress = (TextView) findViewById(R.id.tv_LocationAddress);

        tvDrugName = (TextView) findViewById(R.id.tv_DrugName);
        etDrugNum = (EditText) findViewById(R.id.et_DrugNum);
        tvRlevel = (TextView) findViewById(R.id.tv_Rlevel);

        btnSave = (Button) findViewById(R.id.btn_save);
        btnSubmit = (Button) findViewById(R.id.btn_submit);

        img_map = (ImageView) findViewById(R.id.img_map);
        tv_adress = (TextView) findViewById(R.id.tv_adress);
        tv_latlng = (TextView) findViewById(R.id.tv_latlng);
        tv_rest = (TextView) findViewById(R.id.tv_rest);

        tvWeedName.setOnClickListener(this);
        tvHarmCrops.setOnClickListener(this);
        tvDrugName.setOnClickListener(this);
        tvRlevel.setOnClickListener(this);

        btnSave.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        imgbtnAddimg.setOnClickListener(this);
        tv_rest.setOnClickListener(this);
        img_map.setOnClickListener(this);
        tv_adress.setOnClickListener(this);
        tv_latlng.setOnClickListener(this);

        picsModelCommonAdapter = new CommonAdapter<ResistancePicsModel>(this, PicList,
                R.layout.item_picture_grida) {
            @Override
            public void convert(final ViewHolder holder, ResistancePicsModel model) {
                // Each cell shows the local image plus a delete button that removes that picture.
                holder
                        .setImageByLocalUri(R.id.item_grida_image, model.getPicUrl())
                        .setOnClickListener(
                                R.id.item_grida_bt, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The holder's position at click time picks the entry.
                                        // reducePhotoNum keeps the base class count in step with
                                        // PicList, and setImgbtnAdd shows the add button again
                                        // once the list drops below the maximum.
                                        PicList.remove(holder.getPosition());
                                        reducePhotoNum(1);
                                        setImgbtnAdd();
                                        picsModelCommonAdapter.notifyDataSetChanged();
                                    }
                                });
            }
        };
        gvImg.setAdapter(picsModelCommonAdapter);
        // setImgbtnAdd compares PicList.size() against MAXPHOTONUM from the base class.
        setMaxPhotoNum(6);
    }

    /**
     * Requests high-accuracy fixes in bd09ll coordinates, every 5000 ms, with address data.
     * Because the listener stops the client after the first fix that has an address, the periodic
     * scan lasts only until that fix.
     */
    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(new MyLocationListener());
        mLocClient.setLocOption(option);

        // Only new records locate on their own, so opening a saved record does not replace its
        // stored position.
        if (isNew) {
            startLocation();
        }
    }

    /**
     * Requests fine location through the base class permission helper. The flags ask it to recheck
     * on resume and to open settings. A granted result starts the client and runs the
     * location-settings check; a denied result does nothing. tv_rest calls this again to refresh
     * the position.
     */
    private void startLocation() {
        EasyPermissions.EasyParam param = new EasyPermissions.EasyParam();
        param.onResumeCheck = true;
        param.openSetting = true;
        param.permission = Manifest.permission.ACCESS_FINE_LOCATION;

        checkPermission(param, new EasyPermissions.RequestPermissionsCallBack() {
            @Override
            public void onRequestResult(String permission, boolean result) {
                if (result) {
                    //权限判断
                    mLocClient.start();
                    new LocationSetting(ResistanceActivity.this).checkSetting(null);
                }
            }
        });
    }

    /**
     * True only when initData found no existing record.
     */
    boolean isNew;

    /**
     * The model taken from the saved-instance bundle wins over the one in the intent extras. The
     * type is always read from the intent extras when they exist. For example, a fresh launch
     * carrying only DATA_TYPE leaves the model null, so a new record is built.
     */
    private void initData(Bundle bundle) {
        Bundle data = getIntent().getExtras();
        if (bundle != null) {
            resistanceModel = (ResistanceModel) bundle.getSerializable(ResistanceModel.getSerialversionuid());
        } else if (data != null) {
            resistanceModel = (ResistanceModel) data.getSerializable(ResistanceModel.getSerialversionuid());
            resistanceTypeEnum = ResistanceTypeEnum.valueOf(data.getInt(DATA_TYPE, 1));
        }
        if (data != null) {
            resistanceTypeEnum = ResistanceTypeEnum.valueOf(data.getInt(DATA_TYPE, 1));
        }

        if (resistanceModel == null) {
            isNew = true;
            resistanceModel = new ResistanceModel();
            // A new record gets a random UUID as its id and the type constant's name as its type.
            resistanceModel.setId(UUID.randomUUID().toString());
            resistanceModel.setType(resistanceTypeEnum.name());
        }

        List<ResistancePicsModel> picsModelList = resistanceModel.getPicList();
        if (picsModelList != null) {
            // Existing photos are copied into PicList and counted with addPhotoNum, so the base
            // class limit includes them.
            PicList.addAll(picsModelList);
            addPhotoNum(picsModelList.size());
        }

        setWeedName(resistanceModel.getWeedName());
        setWeedCommonName(resistanceModel.getWeedCommonName());
        setHarmCrops(resistanceModel.getHarmCrops());
        setArea(resistanceModel.getArea());
        setHarmAddress(resistanceModel.getHarmAddress());
        // The presenter builds the drug-name and dose strings from the record's drug list. This is
        // the reverse of what getDruglist writes.
        setDrugName(resistancePresenterI.getDrugName(resistanceModel.getResistDrugs()));
        setDrugNum(resistancePresenterI.getDrugNum(resistanceModel.getResistDrugs()));
        setRlevel(resistanceModel.getRlevelTitel());
        setMap(resistanceModel.getLatitude(), resistanceModel.getLongitude());
        setAdress(resistanceModel.getAddress());
        setLatlng(resistanceModel.getLatitude(), resistanceModel.getLongitude());
        setImgbtnAdd();
    }


    @Override
    public void onClick(View v) {

        // Each branch matches its view by identity and returns, so only one action runs per click.
        if (v == imgbtnAddimg) {
            openDialog();
            return;
        }

        if (v == tvWeedName) {
            // The weed list loads asynchronously. The refresh indicator stays on until onFinish,
            // and the picker opens only inside the result callback.
            setRefreshing(true);
            resistancePresenterI.getWeedList(new ResistancePresenterLisetener.getWeedModelListener() {
                @Override
                public void onWeedStrategyModel(ArrayList<WeedStrategyModel> result) {
                    Intent intent = new Intent(ResistanceActivity.this, NewSingleSelectActivity.class);
                    intent.putExtra(ConstantData.TITLE_KEY, FormOptionsEnum.杂草名称.toString());
                    intent.putExtra("dataes_key", result);
                    // Allowing cancel lets the picker return a result with no data.
                    // onActivityResult treats that as clearing the field.
                    intent.putExtra("select_cancel_key", true);
                    intent.putExtra("select_id_key", WeedNameModel == null ? null : WeedNameModel.getId());
                    startActivityForResult(intent, REQUEST_CODE_WEEDNAME);
                }

                @Override
                public void onFinish() {
                    setRefreshing(false);
                }
            });
            return;
        }

        if (v == tvHarmCrops) {
            // Crop options come from the local form-option store under the survey form's code. The
            // selected id is sent as a string, or null when nothing is chosen.
            ArrayList<ExperimentDetailsModel> datas = (ArrayList<ExperimentDetailsModel>)
                    formOptionDBI.getOptions(FormOptionEnum.抗性调查.getCode(),
                            FormOptionsEnum.危害作物);
            Intent intent = new Intent(ResistanceActivity.this, SingleSelectActivity.class);
            intent.putExtra("title_key", FormOptionsEnum.危害作物.toString());
            intent.putExtra("dataes_key", datas);
            intent.putExtra("select_cancel_key", true);
            intent.putExtra("select_id_key", HarmCropsModel == null ? null : HarmCropsModel.getId() + "");
            startActivityForResult(intent, REQUEST_CODE_HARMCROPS);
            return;
        }

        if (v == tvDrugName) {
            setRefreshing(true);
            resistancePresenterI.getDrugList(new ResistancePresenterLisetener.getDrugProdModelList() {
                @Override
                public void onDrugProdModelList(ArrayList<ExperimentDetailsModel> result) {
                    Intent intent = new Intent(ResistanceActivity.this, SelectDrugActivity.class);
                    intent.putExtra("title_key", "使用药剂");
                    intent.putExtra("dataes_key", result);
                    // The current drug selection is passed in, so SelectDrugActivity opens with
                    // those drugs already chosen.
                    intent.putExtra("select_mode_key", false);
                    intent.putExtra("select_models_key", DrugNameModels);
                    startActivityForResult(intent, REQUEST_CODE_DRUGNAME);
                }

                @Override
                public void onFinish() {
                    setRefreshing(false);
                }
            });

            return;
        }

        if (v == tvRlevel) {

            ArrayList<ExperimentDetailsModel> datas = (ArrayList<ExperimentDetailsModel>)
                    formOptionDBI.getOptions(FormOptionEnum.抗性调查.getCode(),
                            FormOptionsEnum.抗性水平);
            Intent intent = new Intent(ResistanceActivity.this, SingleSelectActivity.class);
            intent.putExtra("title_key", FormOptionsEnum.抗性水平.toString());
            intent.putExtra("dataes_key", datas);
            intent.putExtra("select_cancel_key", true);
            intent.putExtra("select_id_key", RlevelModel == null ? null : RlevelModel.getId() + "");
            startActivityForResult(intent, REQUEST_CODE_RLEVEL);
            return;
        }

        if (v == btnSave) {

            // When drugs are attached, the dose text must also pass checkDrugNum, and getDruglist
            // writes the doses only after both checks pass. With no drugs, saving needs only
            // saveCheck and ignores the dose text.
            List<ResistanceDruglistModel> resistanceDruglistModels = resistanceModel.getResistDrugs();
            getResistanceModel();

            if (resistanceDruglistModels != null && resistanceDruglistModels.size() > 0) {
                if (resistancePresenterI.saveCheck(resistanceTypeEnum, resistanceModel)
                        && checkDrugNum(etDrugNum.getText().toString(), resistanceDruglistModels == null ? 0 : resistanceDruglistModels.size())) {
                    getDruglist();
                    resistancePresenterI.saveResistanceModel(resistanceTypeEnum, resistanceModel);
                }
            } else {
                if (resistancePresenterI.saveCheck(resistanceTypeEnum, resistanceModel)) {
                    resistancePresenterI.saveResistanceModel(resistanceTypeEnum, resistanceModel);
                }
            }
            return;
        }

        if (v == btnSubmit) {
            List<ResistanceDruglistModel> resistanceDruglistModels = resistanceModel.getResistDrugs();
            getResistanceModel();
            if (resistancePresenterI.submitCheck(resistanceTypeEnum, resistanceModel)
                    && checkDrugNum(etDrugNum.getText().toString(), resistanceDruglistModels == null ? 0 : resistanceDruglistModels.size())) {
                getDruglist();
                // The button is disabled so a second tap cannot submit twice while the request
                // runs. A failed submit enables it again; a successful one closes the screen.
                btnSubmit.setEnabled(false);
                resistancePresenterI.submitResistance(resistanceTypeEnum, resistanceModel,
                        new ResistancePresenterLisetener.subResistancelisetener() {
                            @Override
                            public void onFinish(boolean isSuccess) {
                                if (isSuccess) {
                                    ResistanceActivity.this.finish();
                                } else {
                                    btnSubmit.setEnabled(true);
                                }
                            }
                        });
            }
            return;
        }

        if (v == tv_rest) {
            startLocation();
            return;
        }
        // The map image, the address and the coordinates all open the map picker, whose result
        // comes back under REQUEST_CODE_LOACTION.
        if (v == img_map || v == tv_adress || v == tv_latlng) {
            Intent intent = new Intent(this, DotByMapActivity.class);
            startActivityForResult(intent, REQUEST_CODE_LOACTION);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK is handled. Under RESULT_OK, a null intent means the picker's selection
        // was cleared.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_WEEDNAME) {
                if (intent == null) {
                    WeedNameModel = null;
                    setWeedName("");
                    setWeedCommonName("");
                } else {
                    // Sets both the Chinese name and the common name. The common name stays
                    // editable afterwards.
                    WeedNameModel = (WeedStrategyModel) intent.getSerializableExtra("result_data_key");
                    setWeedName(WeedNameModel.getChName());
                    setWeedCommonName(WeedNameModel.getCommonName());
                }
            } else if (requestCode == REQUEST_CODE_HARMCROPS) {
                if (intent == null) {
                    HarmCropsModel = null;
                    setHarmCrops("");
                } else {
                    HarmCropsModel = (ExperimentDetailsModel)
                            intent.getSerializableExtra("result_data_key");
                    setHarmCrops(HarmCropsModel.getKeyDetails());
                }
            } else if (requestCode == REQUEST_CODE_RLEVEL) {
                if (intent == null) {
                    RlevelModel = null;
                    setRlevel("");
                } else {
                    RlevelModel = (ExperimentDetailsModel)
                            intent.getSerializableExtra("result_data_key");
                    setRlevel(RlevelModel.getKeyDetails());
                }
            } else if (requestCode == REQUEST_CODE_DRUGNAME) {
                if (intent == null) {
                    DrugNameModels = new ArrayList<>();
                    // With the drug list null, save skips the dose check and getDruglist changes
                    // nothing.
                    resistanceModel.setResistDrugs(null);
                    setDrugName("");
                } else {
                    DrugNameModels = (ArrayList<ExperimentDetailsModel>)
                            intent.getSerializableExtra("result_data_key");
                    // The presenter turns the selected details into drug-list entries. Their doses
                    // are filled in later by getDruglist.
                    ArrayList<ResistanceDruglistModel> druglistModels = resistancePresenterI.DetailsModelToDruglistModel(DrugNameModels);
                    resistanceModel.setResistDrugs(druglistModels);
                    setDrugName(resistancePresenterI.getDrugName(druglistModels));
                }
            } else if (requestCode == REQUEST_CODE_LOACTION) {
                if (intent != null) {
                    String[] location = intent.getStringArrayExtra("location");
                    String[] AddressDetail = intent.getStringArrayExtra("AddressDetail");
                    // location must hold exactly three entries, address, latitude and longitude,
                    // in that order; otherwise the result is dropped. AddressDetail is read as
                    // province, city and district.
                    if (location == null || location.length != 3 || AddressDetail == null) {
                        return;
                    }
                    String address = location[0];
                    String lat = location[1];
                    String lng = location[2];
                    String Province = AddressDetail[0];
                    String City = AddressDetail[1];
                    String District = AddressDetail[2];

                    setLatlng(lat, lng);
                    setHarmAddress(address);
                    setMap(lat, lng);
                    // Only the harm address and harm coordinates change here. The device address
                    // and My coordinates filled by the listener stay as they were.
                    resistanceModel.setHarmAddress(address);
                    resistanceModel.setLatitude(lat);
                    resistanceModel.setLongitude(lng);
                    resistanceModel.setCity(City);
                    resistanceModel.setProvince(Province);
                    resistanceModel.setDistrict(District);
                }
            }
        }
    }

    @Override
    protected void takePicture(ArrayList<String> picUrl) {
        List<ResistancePicsModel> models = new ArrayList<>();
        if (picUrl != null) {
            for (int i = 0; i < picUrl.size(); i++) {
                ResistancePicsModel model = new ResistancePicsModel();
                model.setPicUrl(picUrl.get(i));
                models.add(model);
            }
        }
        PicList.addAll(models);
        resistanceModel.setPicList(PicList);
        picsModelCommonAdapter.notifyDataSetChanged();
        setImgbtnAdd();
    }

    /**
     * Copies the visible form text into resistanceModel. The harm address comes from tv_adress.
     * Drug doses are not copied here; getDruglist does that after validation.
     */
    private void getResistanceModel() {
        resistanceModel.setWeedName(tvWeedName.getText().toString());
        resistanceModel.setWeedCommonName(etWeedCommonName.getText().toString());
        resistanceModel.setHarmCrops(tvHarmCrops.getText().toString());
        resistanceModel.setArea(etArea.getText().toString());
        resistanceModel.setHarmAddress(tv_adress.getText().toString());

        // The level id is set only when a level was picked in this session. A
        // NumberFormatException leaves the previous value in place.
        if (RlevelModel != null)
            try {
                resistanceModel.setRlevel(RlevelModel.getKeyDetailsId());
            } catch (NumberFormatException e) {
            }
        resistanceModel.setRlevelTitel(tvRlevel.getText().toString());
        resistanceModel.setPicList(PicList);

    }

    /**
     * Splits the dose text on '+' and gives the i-th number to the i-th drug, in list order, with
     * a fixed unit string. It relies on checkDrugNum having confirmed that the counts match. For
     * example, "30+15" with two drugs gives the first drug "30" and the second "15".
     */
    private void getDruglist() {
        String[] nums = etDrugNum.getText().toString().split("[+]");
        List<ResistanceDruglistModel> druglistModels = resistanceModel.getResistDrugs();
        if (druglistModels != null) {
            for (int i = 0; i < druglistModels.size(); i++) {
                ResistanceDruglistModel model = druglistModels.get(i);
                model.setDrugNum(nums[i]);
                model.setUnit("克|毫升/亩");
            }
        }
        resistanceModel.setResistDrugs(druglistModels);

    }

    /**
     * 剂量格式: 数字+数字+...数字, 个数须与使用药剂个数相同
     */
    private boolean checkDrugNum(String drugNum, int size) {
        drugNum.trim();
        // Line breaks are removed before splitting on '+'. For example, "30+15" with size 2 gives
        // ["30","15"], and both parse, so the result is true. "30" with size 2 fails the count
        // check. With one drug, empty text gives one empty part, which fails parsing.
        drugNum = drugNum.replaceAll("\r|\n", "");
        String[] nums = drugNum.split("[+]");
        boolean isrecken = false;
        // With no drugs the check shows a toast and returns false.
        if (size == 0) {
            ToastUtil.showShort("没有添加使用药剂!");
        } else if (nums != null && nums.length >= 0) {
            if (nums.length != size) {
                ToastUtil.showShort("使用药剂与剂量个数不对应");
                return isrecken;
            } else {
                isrecken = true;
            }
            // Each part must parse as a double. A bad part sets the result to false, but the loop
            // keeps going, so one toast appears per bad part.
            for (int i = 0; i < nums.length; i++) {
                try {
                    double temp = Double.parseDouble(nums[i]);
                } catch (NumberFormatException e) {
                    isrecken = false;
                    ToastUtil.showShort("剂量数据格式不对!");
                }
            }
        }
        return isrecken;
    }

    private void setWeedName(String weedName) {
        // A null value leaves the current text. An empty string clears the field.
        if (weedName != null)
            tvWeedName.setText(weedName);
    }

    private void setWeedCommonName(String weedCommonName) {
        if (weedCommonName != null)
            etWeedCommonName.setText(weedCommonName);
        // The cursor moves to the end so that typing continues after the filled text.
        Editable editable = etWeedCommonName.getText();
        Selection.setSelection(editable, editable.length());
    }


    private void setHarmCrops(String harmCrops) {
        if (harmCrops != null)
            tvHarmCrops.setText(harmCrops);
    }

    private void setArea(String Area) {
        // Uses an emptiness check rather than a null check, so passing "" keeps the old text.
        if (!TextUtils.isEmpty(Area))
            etArea.setText(Area);
    }


    private void setHarmAddress(String HarmAddress) {
        // Writes to tv_adress, the map-panel address that getResistanceModel reads back as the
        // harm address.
        if (!TextUtils.isEmpty(HarmAddress))
            tv_adress.setText(HarmAddress);
    }

    private void setDrugName(String drugName) {
        if (drugName != null)
            tvDrugName.setText(drugName);
    }

    private void setDrugNum(String drugNum) {
        if (!TextUtils.isEmpty(drugNum))
            etDrugNum.setText(drugNum);
        Editable editable = etDrugNum.getText();
        Selection.setSelection(editable, editable.length());
    }


    private void setImgbtnAdd() {
        // Hides the add button once PicList reaches the base class limit. For example, with a
        // limit of 6, six pictures hide it and five show it.
        if (PicList.size() >= MAXPHOTONUM) {
            imgbtnAddimg.setVisibility(View.GONE);
        } else {
            imgbtnAddimg.setVisibility(View.VISIBLE);
        }
    }

    private void setRlevel(String Rlevel) {
        if (Rlevel != null)
            tvRlevel.setText(Rlevel);
    }

    private void setAdress(String address) {
        // Writes to tv_LocationAddress, the device-location label, which is separate from the harm
        // address in tv_adress.
        if (!TextUtils.isEmpty(address))
            tv_LocationAddress.setText(address);
    }

    private void setMap(String lat, String lng) {
        // Baidu's static map takes longitude first. For example, lat 39.9 and lng 116.4 give
        // center=116.4,39.9, and the same point is used for the marker.
        String location = lng + "," + lat;
        String url = "http://api.map.baidu.com/staticimage/v2?" +
                "dpiType=ph&ak=YOUR_BAIDU_AK" +
                "&mcode=YOUR_BAIDU_MCODE" +
                "&width=300&height=250" +
                "&zoom=18" +
                "&center=" + location +
                "&markers=" + location;
        L.i("QYNGAPP", url);
        loadImg(img_map, url);

    }

    private void loadImg(ImageView img, String url) {
        // Builds a BitmapUtils with the app's image cache path on each call. The same placeholder
        // shows while loading and when loading fails.
        Context context = MApplication.getContext();
        BitmapUtils bitmapUtils = new BitmapUtils(context, AppConfig.getImagePath());
        BitmapDisplayConfig bitmapDisplayConfig = new BitmapDisplayConfig();
        bitmapDisplayConfig.setLoadingDrawable(context.getResources().getDrawable(R.drawable.no_picture_big));
        bitmapDisplayConfig.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.no_picture_big));
        bitmapUtils.display(img, url, bitmapDisplayConfig);
    }

    /**
     * Each part is added only when it is non-empty. A full-width space separates the two parts.
     * E is the longitude and N the latitude.
     */
    private void setLatlng(String lat, String lng) {
        String latlng = "";
        if (!TextUtils.isEmpty(lng)) {
            latlng += "E:" + lng + "　";
        }
        if (!TextUtils.isEmpty(lat)) {
            latlng += "N:" + lat;
        }
        tv_latlng.setText(latlng);
    }

    //百度地图数据
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            String Address = location.getAddrStr();
            // Fixes with no address are ignored, so the client keeps scanning every 5 s until a
            // fix has one.
            if (MTextUtils.isEmpty(Address)) {
                return;
            }
            String lat = location.getLatitude() + "";
            String lng = location.getLongitude() + "";
            // Fills both the device fields and the harm fields. A fix that arrives after a map
            // choice overwrites that choice.
            resistanceModel.setAddress(Address);
            resistanceModel.setMyLongitude(lng);
            resistanceModel.setMyLatitude(lat);
            resistanceModel.setHarmAddress(Address);
            resistanceModel.setLatitude(lat);
            resistanceModel.setLongitude(lng);
            resistanceModel.setCity(location.getCity());
            resistanceModel.setProvince(location.getProvince());
            resistanceModel.setDistrict(location.getDistrict());

            setAdress(Address);
            setHarmAddress(Address);
            setLatlng(lat, lng);
            setMap(lat, lng);
            // Stops after the first usable fix and closes any open progress dialog.
            mLocClient.stop();
            ProgressDialogUtil.stop();
        }

    }

    //点击返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Intercepts back presses to ask for confirmation. Returning true consumes the key so the
        // screen does not close at once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            isFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void isFinish() {
        // Only onSure closes the screen. Cancel or dismiss keeps the unsaved form.
        AlertDialogUtil.confirmDialog(this, "温馨提示", "确认要返回吗?", new AlertDialogUtil.onAlertDialogListener() {
            @Override
            public void onSure() {
                ResistanceActivity.this.finish();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDismiss() {

            }
        });
    }


    //对象存储
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that initData reads. initData prefers this copy over the
        // intent extras when the screen is recreated.
        outState.putSerializable(ResistanceModel.getSerialversionuid(), resistanceModel);
    }

    @Override
    protected void onDestroy() {
        // Stops periodic location updates when the screen is destroyed.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        super.onDestroy();
    }
}
