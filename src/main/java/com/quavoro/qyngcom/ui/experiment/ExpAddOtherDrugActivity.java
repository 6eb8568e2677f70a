/*
 * Collects and edits one drug entry (an ExperienceDrugModel) for an experiment and returns it to
 * the caller. The model arrives in the intent extras, or a blank one is made, and its values are
 * copied into the form. Three child screens fill the rest: a map screen for the sprayed area and
 * its points, and two single-select lists, one for the application tool and one for the nozzle
 * count. Their results are written straight into the model in onActivityResult. On save the form
 * is validated, the text fields are copied into the model, and the model is returned with
 * RESULT_OK. With the detail flag set, the form is read-only and cannot be saved.
 */
package com.quavoro.qyngcom.ui.experiment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.FormOptionEnum;
import com.quavoro.qyngcom.bean.FormOptionsEnum;
import com.quavoro.qyngcom.bean.experiment.ExperienceDrugModel;
import com.quavoro.qyngcom.bean.experiment.ExperienceLocationModel;
import com.quavoro.qyngcom.bean.experiment.ExperimentDetailsModel;
import com.quavoro.qyngcom.interfaces.FormOptionDBI;
import com.quavoro.qyngcom.interfaces.impl.FormOptionDBImpl;
import com.quavoro.qyngcom.ui.com.EnclosureActivity;
import com.quavoro.qyngcom.ui.com.SingleSelectActivity;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.uihelper.window.Alert;

import java.util.ArrayList;
import java.util.List;

public class ExpAddOtherDrugActivity extends ToolBarActivity implements
        View.OnClickListener {

    /**
     * onActivityResult uses these request codes to tell which child screen answered, so they must
     * stay distinct.
     */
    private static final int REQUEST_CODE_SYTOOL = 2;
    private static final int REQUEST_CODE_ENCLOSURE = 3;
    private static final int REQUEST_CODE_BLOWNUM = 4;
    /**
     * Extra key for a boolean; when it is true the activity opens in read-only mode.
     */
    public static final String DATA_ISDETAIL = "data_isdetail";
    EditText et_name = null;
    EditText et_tymc = null;
    EditText et_cpgg = null;
    EditText et_sccj = null;
    EditText et_jl = null;
    EditText et_sl = null;
    TextView tv_pj = null;
    EditText et_pj = null;
    TextView tv_qx = null;
    Button btn_save = null;
    TextView tv_BlowNum = null;
    /**
     * Points to the live instance; onDestroy clears it only while it still refers to this one, so
     * a newer instance's reference is kept.
     */
    static ExpAddOtherDrugActivity me = null;
    ExperienceDrugModel model;
    boolean isDetail;
    /**
     * The options last picked in this session; their ids go back to the pickers as select_id_key
     * so the current choice can be marked, and they stay null until a pick is made.
     */
    ExperimentDetailsModel SyToolModel,blowNumModel;
    FormOptionDBI formOptionDBI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expdddotherdrug);
        me = this;

        // Both extras are read under the key returned by getSerialversionuid(); with no extras,
        // model stays null and isDetail false, so the form opens in edit mode.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            this.model = (ExperienceDrugModel) bundle.getSerializable(ExperienceDrugModel.getSerialversionuid());
            this.isDetail = bundle.getBoolean(DATA_ISDETAIL);
        }

        if (isDetail) {
            setTitle("对照药剂");
        }
        // The order matters: initdata calls setBlowNum, which queries formOptionDBI, and it writes
        // into the views that initview looks up.
        formOptionDBI = FormOptionDBImpl.getInstance();
        initview();
        initdata();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (me == this) {
            me = null;
        }
    }

    private void initview() {
        this.et_name = (EditText) findViewById(R.id.et_name);
        this.et_tymc = (EditText) findViewById(R.id.et_tymc);
        this.et_cpgg = (EditText) findViewById(R.id.et_cpgg);
        this.et_sccj = (EditText) findViewById(R.id.et_sccj);
        this.et_jl = (EditText) findViewById(R.id.et_jl);
        this.et_sl = (EditText) findViewById(R.id.et_sl);
        this.tv_pj = (TextView) findViewById(R.id.tv_pj);
        this.et_pj = (EditText) findViewById(R.id.et_pj);

        this.tv_qx = (TextView) findViewById(R.id.tv_qx);
        this.btn_save = (Button) findViewById(R.id.btn_save);
        this.tv_BlowNum = (TextView) findViewById(R.id.tv_BlowNum);
        this.tv_pj.setOnClickListener(this);
        this.tv_qx.setOnClickListener(this);
        this.btn_save.setOnClickListener(this);
        this.tv_BlowNum.setOnClickListener(this);

        // tv_pj keeps its click listener in detail mode, so the map can still be opened;
        // key_show_mode tells that screen to only display.
        if (isDetail) {
            btn_save.setVisibility(View.GONE);
            et_name.setEnabled(false);
            et_tymc.setEnabled(false);
            et_cpgg.setEnabled(false);
            et_sccj.setEnabled(false);
            et_jl.setEnabled(false);
            et_sl.setEnabled(false);
            tv_qx.setEnabled(false);
            et_pj.setEnabled(false);
            tv_qx.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tv_BlowNum.setEnabled(false);
            tv_BlowNum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tv_pj.setText("圈地详情");
        }
    }

    private void initdata() {
        // A blank model lets the getters below and the setters in onActivityResult work without
        // null checks.
        if (model == null)
            model = new ExperienceDrugModel();

        et_name.setText(model.getName());
        et_tymc.setText(model.getCommonName());
        et_cpgg.setText(model.getSpecModel());
        et_sccj.setText(model.getFactory());
        et_jl.setText(model.getJlSet());
        et_sl.setText(model.getSlSet());
        // setPsArea ignores an empty area, so et_pj keeps its layout default.
        setPsArea(model.getPsArea());
        tv_qx.setText(model.getSyTool());
        // The model holds the nozzle count as an option id; setBlowNum turns it into display text.
        setBlowNum(model.getBlowNum());

    }

    @Override
    public void onClick(View v) {
        if (v == this.tv_pj) {
            String area = this.et_pj.getText().toString();
            Intent intentCir = new Intent(ExpAddOtherDrugActivity.this, EnclosureActivity.class);
            // The stored points and area are sent so the map screen can show the previous
            // enclosure.
            ArrayList<LatLng> mLatLngs = getLatlon(model.getLocationList());
            intentCir.putExtra("reult_latlngs_keys", mLatLngs);
            intentCir.putExtra("result_area_keys", model.getPsArea());
            intentCir.putExtra("key_show_mode", isDetail);
            startActivityForResult(intentCir, REQUEST_CODE_ENCLOSURE);
        } else if(v == tv_qx){
            // The option list is loaded locally for this form category and passed as a
            // Serializable ArrayList extra.
            ArrayList<ExperimentDetailsModel> funnel = (ArrayList) formOptionDBI.getOptions(FormOptionEnum.试验.getCode(), FormOptionsEnum.施药器械);
            Intent intentEquipment = new Intent(ExpAddOtherDrugActivity.this, SingleSelectActivity.class);
            intentEquipment.putExtra("title_key", FormOptionsEnum.施药器械.toString());
            intentEquipment.putExtra("dataes_key", funnel);
            // The id is turned into a String by concatenation, or sent as null when nothing has
            // been picked yet.
            intentEquipment.putExtra("select_id_key",
                    (SyToolModel != null) ? (SyToolModel.getId()+"") : null);
            startActivityForResult(intentEquipment, REQUEST_CODE_SYTOOL);
        }else if (v == tv_BlowNum) {
            ArrayList<ExperimentDetailsModel> funnel = (ArrayList) formOptionDBI.getOptions(FormOptionEnum.试验.getCode(), FormOptionsEnum.喷头数量);
            Intent intentEquipment = new Intent(ExpAddOtherDrugActivity.this, SingleSelectActivity.class);
            intentEquipment.putExtra("title_key", FormOptionsEnum.喷头数量.toString());
            intentEquipment.putExtra("dataes_key", funnel);
            intentEquipment.putExtra("select_id_key",
                    (blowNumModel != null) ? (blowNumModel.getId()+"") : null);
            startActivityForResult(intentEquipment, REQUEST_CODE_BLOWNUM);
        }else if(v== btn_save){
            // IsNull returns true after showing an alert for the first missing field, and only a
            // false result saves and closes.
            if(!IsNull()){
                // getData copies only the text fields; the tool, nozzle count and points were
                // already written in onActivityResult.
                getData();
                Intent intent = new Intent();
                intent.putExtra(ExperienceDrugModel.getSerialversionuid(), model);
                setResult(Activity.RESULT_OK, intent);
                me.finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<LatLng> latLngList;
        // Cancelled results and results with no data change nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_ENCLOSURE) {
                latLngList = data.getParcelableArrayListExtra("reult_latlngs_keys");
                double areas = data.getDoubleExtra("result_area_keys", 0);
                // In detail mode the area is not written back, but the point list below is still
                // replaced.
                if (!isDetail) {
                    model.setPsArea(String.valueOf(areas));
                    setPsArea(String.valueOf(areas));
                }

                List<ExperienceLocationModel> models = new ArrayList<>();
                // This local shadows the field model, which is why the list is stored through
                // this.model.
                ExperienceLocationModel model ;
                LatLng latLng;
                if (latLngList != null) {
                    // Each returned point becomes a location of type 1; for example, three map
                    // points give three models in the same order.
                    for (int i = 0; i < latLngList.size(); i++) {
                        model = new ExperienceLocationModel();
                        latLng = latLngList.get(i);
                        model.setLatitude(latLng.latitude);
                        model.setLongitude(latLng.longitude);
                        model.setType(1);
                        models.add(model);
                    }
                }
                // If no list came back, an empty list is stored, which clears the earlier points.
                this.model.setLocationList(models);
            } else if(requestCode == REQUEST_CODE_SYTOOL){
                SyToolModel = (ExperimentDetailsModel) data
                        .getSerializableExtra("result_data_key");
                // The tool is stored as display text (getKeyDetails), while the nozzle count below
                // is stored as an id (getKeyDetailsId).
                String keyDetails = SyToolModel.getKeyDetails();
                setSyTool(keyDetails);
                model.setSyTool(keyDetails);
            }else if (requestCode == REQUEST_CODE_BLOWNUM) {
                blowNumModel = (ExperimentDetailsModel) data.getSerializableExtra("result_data_key");
                String keyDetailsId = blowNumModel.getKeyDetailsId();
                setBlowNum(keyDetailsId);
                model.setBlowNum(keyDetailsId);
            }
        }
    }

    /**
     * The cursor moves to the end of the filled text, and the field is enabled only outside detail
     * mode.
     */
    private void setPsArea(String area) {
        if (!TextUtils.isEmpty(area)) {
            et_pj.setText(area);
            Editable etable = et_pj.getText();
            Selection.setSelection(etable, etable.length());
            if (!isDetail) {
                et_pj.setEnabled(true);
            }
        }
    }

    private void setSyTool(String syToolName) {
        if (!TextUtils.isEmpty(syToolName)) {
            tv_qx.setText(syToolName);
        }
    }

    /**
     * The option is looked up by id; if none is found, the view is left unchanged.
     */
    private void setBlowNum(String blowNumId) {
        ExperimentDetailsModel experimentDetailsModel = formOptionDBI.getExperimentDetailsModel(
                FormOptionEnum.试验.getCode(), FormOptionsEnum.喷头数量, blowNumId);
        if (experimentDetailsModel != null) {
            // For the 未填写 option the text is cleared and only a hint is shown, so getText is empty
            // and IsNull rejects the save.
            if(experimentDetailsModel.getKeyDetails().equals("未填写")){
                tv_BlowNum.setText("");
                tv_BlowNum.setHint("请选择");
            }else{
                tv_BlowNum.setText(experimentDetailsModel.getKeyDetails());
            }
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first empty one with its own message;
     * for example, if the name is filled and the common name is empty, only the common-name alert
     * appears and true is returned.
     */
    private boolean IsNull(){
        String productName = et_name.getText().toString();
        String tyName = et_tymc.getText().toString();
        String productSpec = et_cpgg.getText().toString();
        String productCompany = et_sccj.getText().toString();
        String productMeasuring = et_jl.getText().toString();
        String unit = et_sl.getText().toString();
        String syTool = tv_qx.getText().toString();
        String psArea = et_pj.getText().toString();
        String blowNum = tv_BlowNum.getText().toString();

        // The point check uses the model's list, so points count only once they come back from the
        // map screen.
        List<ExperienceLocationModel> latlon = model.getLocationList();
        ArrayList<LatLng> mLatLngs = getLatlon(latlon);
        if (MTextUtils.isEmpty(productName)) {
            Alert.ShowInfo(me, "产品名称不能为空");
            return true;
        } else if (MTextUtils.isEmpty(tyName)) {
            Alert.ShowInfo(me, "通用名称不能为空");
            return true;
        } else if (MTextUtils.isEmpty(productSpec)) {
            Alert.ShowInfo(me, "产品规格不能为空");
            return true;
        } else if (MTextUtils.isEmpty(productCompany)) {
            Alert.ShowInfo(me, "生产厂家不能为空");
            return true;
        } else if (MTextUtils.isEmpty(productMeasuring)) {
            Alert.ShowInfo(me, "计量不能为空");
            return true;
        } else if
                (MTextUtils.isEmpty(unit)) {
            Alert.ShowInfo(me, "水量不能为空");
            return true;
        } else if
                (TextUtils.isEmpty(psArea)) {
            Alert.ShowInfo(me, "喷施面积不能为空");
            return true;
        }else if(mLatLngs == null || mLatLngs.size() <= 0){
            Alert.ShowInfo(me, "请圈地打点");
            return true;
        }else if
                (MTextUtils.isEmpty(syTool)) {
            Alert.ShowInfo(me, "施药器械不能为空");
            return true;
        }
        else if
        (MTextUtils.isEmpty(blowNum)) {
            Alert.ShowInfo(me, "喷头数量不能为空");
            return true;
        }

        return false;
    }

    /**
     * A null list gives an empty list, and each location keeps its position in the result.
     */
    private ArrayList<LatLng> getLatlon(List<ExperienceLocationModel> models) {
        ArrayList<LatLng> mLatLngs = new ArrayList<>();
        if (models != null) {
            for (int i = 0; i < models.size(); i++) {
                ExperienceLocationModel locationModel = models.get(i);
                mLatLngs.add(new LatLng(locationModel.getLatitude(), locationModel.getLongitude()));
            }
        }
        return mLatLngs;
    }

    /**
     * Writes back what the user typed, including any manual edit of the area in et_pj.
     */
    private void getData(){
        model.setCommonName(et_tymc.getText().toString());
        model.setFactory(et_sccj.getText().toString());
        model.setSpecModel(et_cpgg.getText().toString());
        model.setName(et_name.getText().toString());
        model.setJlSet(et_jl.getText().toString());
        model.setSlSet(et_sl.getText().toString());
        model.setPsArea(et_pj.getText().toString());
    }

}
