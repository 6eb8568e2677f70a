/*
 * Edits one test drug entry (an ExperienceMainDrugModel taken from the launching Intent's extras)
 * and returns it to the caller; in detail mode it only displays the entry. onCreate reads the
 * model, the detail flag and the experiment type, then initView binds and locks the widgets and
 * initdata fills them from the model. onClick opens picker screens (enclosure map, option lists,
 * drug search, QR scan), and onActivityResult writes their results into both the views and the
 * model. On save, IsNull checks the form in a fixed order, getData copies view text into the
 * model, and the model and index go back with RESULT_OK.
 */
package com.quavoro.qyngcom.ui.experiment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.YAOJISearchActivity;
import com.quavoro.qyngcom.base.ConstantData;
import com.quavoro.qyngcom.bean.FormOptionEnum;
import com.quavoro.qyngcom.bean.FormOptionsEnum;
import com.quavoro.qyngcom.bean.dto.ExperienceType;
import com.quavoro.qyngcom.bean.experiment.ExperienceLocationModel;
import com.quavoro.qyngcom.bean.experiment.ExperienceMainDrugModel;
import com.quavoro.qyngcom.bean.experiment.ExperimentDetailsModel;
import com.quavoro.qyngcom.interfaces.FormOptionDBI;
import com.quavoro.qyngcom.interfaces.impl.FormOptionDBImpl;
import com.quavoro.qyngcom.ui.com.EnclosureActivity;
import com.quavoro.qyngcom.ui.com.SingleSelectActivity;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.AnnotationUtils;
import com.quavoro.qyngcom.utils.annotation.SelectModelTitle;
import com.quavoro.uihelper.window.Alert;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExpAddDrugActivity extends ToolBarActivity implements View.OnClickListener {
    private static final int REQUEST_CODE_SYTOOL = 2;//施药器械
    private static final int REQUEST_CODE_ENCLOSURE = 3;//圈地打点
    private static final int REQUEST_CODE_BLOWNUM = 4;//喷头数量
    private static final int REQUEST_CODE_DRUG = 5;
    private static final int REQUEST_CODE_SCAN_NUMBER = 6;

    /**
     * Bundle key for the boolean that switches the screen to read-only detail mode; if the key is
     * absent, isDetail stays false.
     */
    public static final String DATA_ISDETAIL = "data_isdetail";
    /**
     * Static reference to the running instance, set in onCreate and used as the context for alerts
     * and to finish after saving.
     */
    static ExpAddDrugActivity me;
    EditText et_number;
    TextView tv_yj_name = null;
    EditText et_jl = null;
    EditText et_sl = null;
    TextView tv_pj = null;
    EditText et_pj;
    TextView tv_qx = null;
    LinearLayout ll_number;
    /**
     * Last option picked in the application-tool list; its id is sent back as the preselected item
     * when the list is reopened.
     */
    ExperimentDetailsModel SyToolModel;
    ExperimentDetailsModel blowNumModel;
    Button btn_save;
    /**
     * The entry being edited. initdata creates an empty one if none arrived, and both picker
     * results and getData update it.
     */
    ExperienceMainDrugModel model;
    FormOptionDBI formOptionDBI;
    boolean isDetail;
    TextView tv_BlowNum;
    ExperienceType experienceTypeEnum;
    private ImageButton imgbtnScanNumber;
    private LinearLayout llScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_expddddrug);
        me = this;
        // Without extras, model stays null, isDetail stays false and experienceTypeEnum is never
        // set.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The key is the value of ExperienceMainDrugModel.getSerialVersionUID(), the same key
            // used to return the model on save.
            model = (ExperienceMainDrugModel) bundle.getSerializable(ExperienceMainDrugModel.getSerialVersionUID());
            isDetail = bundle.getBoolean(DATA_ISDETAIL);
            experienceTypeEnum = (ExperienceType) bundle.getSerializable("intent_key_expType");
        }
        if (isDetail) {
            setTitle("试验药剂");
        }

        // initView must run first because the setters called by initdata write into the views it
        // looks up. Both steps depend on isDetail, which is read from the extras above.
        initView();
        initdata();
    }

    @Override
    protected void onDestroy() {
        // This guard stops an older instance being destroyed from clearing a newer instance that
        // has already replaced me.
        if (me == this) {
            me = null;
        }
        super.onDestroy();
    }

    private void initView() {
        et_number = (EditText) this.findViewById(R.id.et_number);
        tv_yj_name = (TextView) this.findViewById(R.id.tv_yj_name);
        et_jl = (EditText) this.findViewById(R.id.et_jl);
        et_sl = (EditText) this.findViewById(R.id.et_sl);
        tv_pj = (TextView) this.findViewById(R.id.tv_pj);
        et_pj = (EditText) this.findViewById(R.id.et_pj);
        tv_qx = (TextView) this.findViewById(R.id.tv_qx);
        ll_number = (LinearLayout) this.findViewById(R.id.ll_number);
        btn_save = (Button) this.findViewById(R.id.btn_save);
        tv_BlowNum = (TextView) this.findViewById(R.id.tv_BlowNum);
        imgbtnScanNumber = (ImageButton) this.findViewById(R.id.imgbtn_scan_number);
        llScan = (LinearLayout) this.findViewById(R.id.ll_scan);
        tv_pj.setOnClickListener(this);
        tv_qx.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        tv_BlowNum.setOnClickListener(this);
        tv_yj_name.setOnClickListener(this);
        imgbtnScanNumber.setOnClickListener(this);
        // The area field starts disabled; setPsArea enables it once an area value exists and the
        // screen is editable.
        et_pj.setEnabled(false);
        // In detail mode the scan row and save button are hidden, the inputs are disabled and the
        // picker drawables are removed. tv_pj stays clickable, so the enclosure map can still be
        // opened in show mode.
        if (isDetail) {
            llScan.setVisibility(View.GONE);
            btn_save.setVisibility(View.GONE);
            et_number.setEnabled(false);
            tv_yj_name.setEnabled(false);
            et_jl.setEnabled(false);
            et_sl.setEnabled(false);
            tv_qx.setEnabled(false);
            tv_yj_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tv_qx.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tv_BlowNum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tv_BlowNum.setEnabled(false);
            tv_pj.setText("圈地详情");
            et_pj.setEnabled(false);
        }
    }

    private void initdata() {
        if (model == null)
            model = new ExperienceMainDrugModel();
        // This must be assigned before setBlowNum below, which queries it.
        formOptionDBI = FormOptionDBImpl.getInstance();
        setNumber(model.getSampleNumber());
        setName(model.getName());
        setJlSet(model.getJlSet());
        setSlSet(model.getSlSet());
        setPsArea(model.getPsArea());
        setSyTool(model.getSyTool());
        setBlowNum(model.getBlowNum());
        // The sample number row is hidden when the type code matches ExperienceType.示范试验; IsNull
        // only requires the number for 探索试验.
        if (experienceTypeEnum.getCode() == ExperienceType.示范试验.getCode()) {
            ll_number.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        if (v == tv_pj) {
            Intent intenttj = new Intent(this, EnclosureActivity.class);
            // Stored points are converted to LatLng and sent with the current area. The detail
            // flag is passed as the map's show mode.
            intenttj.putExtra("reult_latlngs_keys", getLatlon(model.getLocationList()));
            intenttj.putExtra("result_area_keys", model.getPsArea());
            intenttj.putExtra("key_show_mode", isDetail);
            startActivityForResult(intenttj, REQUEST_CODE_ENCLOSURE);
        } else if (v == tv_qx) {
            // Options come from the form-option store for the 试验 form. The cast throws
            // ClassCastException if getOptions returns any List other than an ArrayList.
            ArrayList<ExperimentDetailsModel> formOptionTTools = (ArrayList<ExperimentDetailsModel>) formOptionDBI.getOptions(FormOptionEnum.试验.getCode(), FormOptionsEnum.施药器械);
            Intent intent = new Intent(this, SingleSelectActivity.class);
            intent.putExtra("title_key", FormOptionsEnum.施药器械.toString());
            intent.putExtra("dataes_key", formOptionTTools);
            // The id is sent as a String; null means nothing is preselected.
            intent.putExtra("select_id_key", SyToolModel != null ? SyToolModel.getId() + "" : null);
            startActivityForResult(intent, REQUEST_CODE_SYTOOL);
        } else if (v == tv_BlowNum) {
            ArrayList<ExperimentDetailsModel> formOptionTBlowNum = (ArrayList<ExperimentDetailsModel>) formOptionDBI.getOptions(FormOptionEnum.试验.getCode(), FormOptionsEnum.喷头数量);
            Intent intent = new Intent(this, SingleSelectActivity.class);
            intent.putExtra("title_key", FormOptionsEnum.喷头数量.toString());
            intent.putExtra("dataes_key", formOptionTBlowNum);
            intent.putExtra("select_id_key", blowNumModel != null ? blowNumModel.getId() + "" : null);
            startActivityForResult(intent, REQUEST_CODE_BLOWNUM);
        } else if (v == btn_save) {
            // IsNull returns true after showing an alert for a failed check, so the model is saved
            // only when it returns false.
            if (!IsNull()) {
                getData();
                Intent intent = new Intent();
                intent.putExtra("INDEX", index);
                intent.putExtra(ExperienceMainDrugModel.getSerialVersionUID(), model);
                setResult(RESULT_OK, intent);
                me.finish();
            }
        } else if (v == tv_yj_name) {
            Intent intent = new Intent(me, YAOJISearchActivity.class);
            intent.putExtra(ConstantData.TITLE_KEY, "药剂选择");
            intent.putExtra("intent_key_expType", experienceTypeEnum);
            intent.putExtra("select_cancel_key", true);
            startActivityForResult(intent, REQUEST_CODE_DRUG);
        } else if (v == imgbtnScanNumber) {
            Intent scanQrIntent = new Intent(this, DrugQrScanActivity.class);
            startActivityForResult(scanQrIntent, REQUEST_CODE_SCAN_NUMBER);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, and the views and model stay unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_ENCLOSURE && data != null) {
                ArrayList<LatLng> latLngs = data.getParcelableArrayListExtra("reult_latlngs_keys");
                // A missing area defaults to 0, which becomes the string "0.0" below.
                double area = data.getDoubleExtra("result_area_keys", 0);

                // In detail mode the area is not overwritten, but the location list below is still
                // rebuilt from the returned points.
                if (!isDetail) {
                    model.setPsArea(String.valueOf(area));
                    setPsArea(String.valueOf(area));
                }
                List<ExperienceLocationModel> locationModels = new ArrayList<>();
                //处理打点数据
                if (latLngs != null)
                    for (int i = 0; i < latLngs.size(); i++) {
                        ExperienceLocationModel locationModel = new ExperienceLocationModel();
                        LatLng latLng = latLngs.get(i);
                        locationModel.setLatitude(latLng.latitude);
                        locationModel.setLongitude(latLng.longitude);
                        locationModel.setType(0);
                        locationModels.add(locationModel);
                    }
                // The whole list is replaced. If no points come back it is empty, and IsNull then
                // blocks saving with the enclosure prompt.
                model.setLocationList(locationModels);
            } else if (requestCode == REQUEST_CODE_SYTOOL && data != null) {
                SyToolModel = (ExperimentDetailsModel) data.getSerializableExtra("result_data_key");
                // The tool stores the option's display text. The blow number stores
                // getKeyDetailsId, which setBlowNum turns back into display text through the
                // option store.
                String result = SyToolModel.getKeyDetails();
                setSyTool(result);
                model.setSyTool(result);
            } else if (requestCode == REQUEST_CODE_BLOWNUM && data != null) {
                blowNumModel = (ExperimentDetailsModel) data.getSerializableExtra("result_data_key");
                String result = blowNumModel.getKeyDetailsId();
                setBlowNum(result);
                model.setBlowNum(result);
            } else if (requestCode == REQUEST_CODE_DRUG) {
                if (data != null) {
                    Serializable select = data.getSerializableExtra("result_data_key");
                    // The drug name is the value AnnotationUtils extracts for SelectModelTitle
                    // from the returned object. It is only shown here and reaches the model
                    // through getData on save.
                    String selname = new AnnotationUtils<>().getAnnotation(select, SelectModelTitle.class);
                    tv_yj_name.setText(selname);
                } else
                    tv_yj_name.setText("");
            } else if (requestCode == REQUEST_CODE_SCAN_NUMBER) {
                // The scanned value replaces any sample number typed by hand.
                String result = data.getStringExtra("result_key_model");
                et_number.setText(result);
            }
        }
    }


    /**
     * This setter and the ones below skip empty values, so a view keeps its existing text or hint
     * when the model has nothing.
     */
    private void setNumber(String number) {
        if (!TextUtils.isEmpty(number)) {
            et_number.setText(number);
        }
    }

    private void setName(String name) {
        if (!TextUtils.isEmpty(name)) {
            tv_yj_name.setText(name);
        }
    }

    private void setJlSet(String jlSet) {
        if (!TextUtils.isEmpty(jlSet)) {
            et_jl.setText(jlSet);
        }
    }

    private void setSlSet(String slSet) {
        if (!TextUtils.isEmpty(slSet)) {
            et_sl.setText(slSet);
        }
    }

    /**
     * The cursor is moved to the end of the new area text, and the field becomes editable only
     * outside detail mode.
     */
    private void setPsArea(String psArea) {
        if (!TextUtils.isEmpty(psArea)) {
            et_pj.setText(psArea);
            //光标显示
            Editable etext = et_pj.getText();
            Selection.setSelection(etext, etext.length());
            if (!isDetail)
                et_pj.setEnabled(true);
        }
    }

    private void setSyTool(String syTool) {
        if (!TextUtils.isEmpty(syTool)) {
            tv_qx.setText(syTool);
        }
    }

    /**
     * The parameter is an option id (from the model or from getKeyDetailsId), not display text. If
     * the store finds no match, the view is left unchanged.
     */
    private void setBlowNum(String syTool) {
        ExperimentDetailsModel modelBlow = formOptionDBI.getExperimentDetailsModel(FormOptionEnum.试验.getCode(), FormOptionsEnum.喷头数量, syTool);
        if (modelBlow != null) {
            // For the "未填写" option the text is cleared and only the hint is shown, so IsNull
            // rejects it.
            if(modelBlow.getKeyDetails().equals("未填写")) {
                tv_BlowNum.setText("");
                tv_BlowNum.setHint("请选择");
            }else {
                tv_BlowNum.setText(modelBlow.getKeyDetails());
            }
        }
    }


    /**
     * Checks run in order, and only the first failure is reported. For example, with a name
     * entered but the dose field empty, the dose alert is shown, true is returned, and later
     * fields are not checked.
     */
    private boolean IsNull() {
        String name = tv_yj_name.getText().toString();
        String jl = et_jl.getText().toString();
        String sl = et_sl.getText().toString();
        String syTool = tv_qx.getText().toString();
        String number = et_number.getText().toString();
        String psArea = et_pj.getText().toString();
        String sBlowNum = tv_BlowNum.getText().toString();
        List<ExperienceLocationModel> locationList = model.getLocationList();
        if (experienceTypeEnum.getCode() == ExperienceType.探索试验.getCode() && TextUtils.isEmpty(number)) {
            Alert.ShowInfo(me, "样品编号不能为空");
        } else if (MTextUtils.isEmpty(name)) {
            Alert.ShowInfo(me, "产品名称不能为空");
        } else if (MTextUtils.isEmpty(jl)) {
            Alert.ShowInfo(me, "计量不能为空");
        } else if (MTextUtils.isEmpty(sl)) {
            Alert.ShowInfo(me, "水量不能为空");
        } else if (TextUtils.isEmpty(psArea)) {
            Alert.ShowInfo(me, "喷施面积不能为空");
        } else if (locationList == null || locationList.size() <= 0) {
            Alert.ShowInfo(me, "请圈地打点");
        } else if (MTextUtils.isEmpty(syTool)) {
            Alert.ShowInfo(me, "施药器械不能为空");
        } else if (TextUtils.isEmpty(sBlowNum)) {
            Alert.ShowInfo(me, "喷头数量不能为空");
        } else
            return false;
        return true;
    }


    /**
     * Rebuilds LatLng points from the stored locations for the map screen; a null list gives an
     * empty ArrayList.
     */
    private ArrayList<LatLng> getLatlon(List<ExperienceLocationModel> locationModels) {
        ArrayList<LatLng> latLngs = new ArrayList<>();
        if (locationModels != null)
            for (int i = 0; i < locationModels.size(); i++) {
                ExperienceLocationModel locationModel = locationModels.get(i);
                latLngs.add(new LatLng(locationModel.getLatitude(), locationModel.getLongitude()));
            }
        return latLngs;
    }


    /**
     * Copies the text fields into the model just before saving. The blow number and locations are
     * not copied here because onActivityResult already wrote them into the model.
     */
    private void getData() {
        model.setName(tv_yj_name.getText().toString());
        model.setJlSet(et_jl.getText().toString());
        model.setSlSet(et_sl.getText().toString());
        model.setSyTool(tv_qx.getText().toString());
        model.setSampleNumber(et_number.getText().toString());
        model.setPsArea(et_pj.getText().toString());
    }

    int index = 0;

}
