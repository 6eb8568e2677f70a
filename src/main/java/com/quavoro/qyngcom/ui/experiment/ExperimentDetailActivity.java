package com.quavoro.qyngcom.ui.experiment;

import android.content.Intent;
import android.os.Bundle;

import com.quavoro.qyngcom.bean.experiment.ExperienceModel;

/**
 * A trial's detail as the lists open it: the message list hands the trial's id as "ID", my and my
 * circle's trial lists hand the whole record as "MODEL". Both become the id that
 * NewExperienceDetialActivity loads.
 */
public class ExperimentDetailActivity extends NewExperienceDetialActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (!intent.hasExtra(DATA_ID)) {
            String id = intent.getStringExtra("ID");
            ExperienceModel model = (ExperienceModel) intent.getSerializableExtra("MODEL");
            if (id == null && model != null) {
                id = model.getId();
            }
            intent.putExtra(DATA_ID, id);
        }
        super.onCreate(savedInstanceState);
    }
}
