package com.quavoro.qyngcom.ui.experiment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.CanHuiAdapter;
import com.quavoro.qyngcom.bean.experiment.ExperienceItemPersonModel;
import com.quavoro.qyngcom.bean.experiment.PerList;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;

import java.util.List;

/**
 * 参会人员: the attendees of a watch record (PerList under PerList.getSerialversionuid()), each with
 * contact, address, areas and remark, read-only ("TYPE" LOOK).
 */
public class AddCanHuiRenDetailYuan extends ToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_persionlist);
        setTitle("参会人员");
        PerList per = (PerList) getIntent().getSerializableExtra(PerList.getSerialversionuid());
        List<ExperienceItemPersonModel> list = per != null ? per.getHelpperlist() : null;
        ListView listView = (ListView) findViewById(R.id.list);
        TextView tv_point = (TextView) findViewById(R.id.tv_point);
        if (list != null && list.size() > 0) {
            tv_point.setVisibility(View.GONE);
            listView.setAdapter(new CanHuiAdapter(this, list));
        } else {
            tv_point.setVisibility(View.VISIBLE);
        }
    }
}
