package com.quavoro.qyngcom.ui.experiment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.experiment.ExperienceGrassModel;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.uihelper.window.Alert;

/**
 * 主要草相: enter or view one weed of a trial (name, leaf age, plant height). Saving returns the
 * model under ExperienceGrassModel.getSerialVersionUID(); "data_isdetail" shows it read-only.
 */
public class AddGrassActivity extends ToolBarActivity {

    EditText et_name;
    EditText et_age;
    EditText et_height;
    Button btn_save;
    ExperienceGrassModel model;
    boolean isDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_grass);
        setTitle("主要草相");
        model = (ExperienceGrassModel) getIntent().getSerializableExtra(ExperienceGrassModel.getSerialVersionUID());
        isDetail = getIntent().getBooleanExtra("data_isdetail", false);
        if (model == null) {
            model = new ExperienceGrassModel();
        }
        et_name = (EditText) findViewById(R.id.et_name);
        et_age = (EditText) findViewById(R.id.et_age);
        et_height = (EditText) findViewById(R.id.et_height);
        btn_save = (Button) findViewById(R.id.btn_save);
        et_name.setText(model.getName());
        et_age.setText(model.getLeafAge());
        et_height.setText(model.getPlantHeight());
        if (isDetail) {
            et_name.setEnabled(false);
            et_age.setEnabled(false);
            et_height.setEnabled(false);
            btn_save.setVisibility(View.GONE);
        }
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Alert.ShowInfo(AddGrassActivity.this, "杂草名称不能为空");
                    return;
                }
                model.setName(name);
                model.setLeafAge(et_age.getText().toString().trim());
                model.setPlantHeight(et_height.getText().toString().trim());
                Intent data = new Intent();
                data.putExtra(ExperienceGrassModel.getSerialVersionUID(), model);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
