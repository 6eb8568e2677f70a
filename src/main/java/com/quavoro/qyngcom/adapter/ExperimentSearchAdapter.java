/*
 * Shows ExperienceModel records as rows of the adapter_test layout: drug names, a color-coded
 * status, an id, the responsible person and the creation time. Data enters through the
 * constructor, setLiset or addItems, and only addItems also refreshes the view. getView inflates a
 * new row on every call and ignores the offered convertView. Each row therefore starts from the
 * layout's defaults.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavoro.kit.utils.ui.BasePanel;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.ExpStatusEnum;
import com.quavoro.qyngcom.bean.experiment.ExperienceMainDrugModel;
import com.quavoro.qyngcom.bean.experiment.ExperienceModel;
import com.quavoro.qyngcom.utils.MyTimeUtils;

import java.util.List;

/**
 * 试验列表
 *
 */
public class ExperimentSearchAdapter extends BaseAdapter {
    private Context context;
    List<ExperienceModel> list = null;

    public ExperimentSearchAdapter(Context context, List<ExperienceModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Appends into the list already held, which is the same object the caller passed to the
     * constructor or setLiset, so that caller's list grows too. Only when no list is held does the
     * argument become the list.
     */
    public void addItems(List<ExperienceModel> list) {
        if (this.list != null) {
            this.list.addAll(list);
        } else {
            this.list = list;
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return list != null ? list.size() : 0;
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        String status = "";
        String expID = "";
        ExperienceModel model = list.get(position);
        Panel hold = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Because a fresh row is built each time, a status with no color branch below keeps the
        // layout's default text color and never a color left over from an earlier row.
        convertView = inflater.inflate(R.layout.adapter_test, null);
        hold = new Panel(convertView);
        convertView.setTag(hold);
        //药剂
        List<ExperienceMainDrugModel> mainDrugModels = model.getMainDrugList();
        int size = mainDrugModels != null ? mainDrugModels.size() : 0;
        String drugName = "";
        // Joins the main drug names with semicolons, so names A, B and C give A;B;C. An empty
        // running result is replaced rather than extended, so names "" and B give just B.
        for (int i = 0; i < size; i++) {
            ExperienceMainDrugModel modelTemp = mainDrugModels.get(i);
            String dn = modelTemp.getName();
            if (TextUtils.isEmpty(drugName)) {
                drugName = dn;
            } else {
                drugName += ";" + dn;
            }
        }
        hold.tv_experiment_drugname.setText(drugName);
        //试验状态
        status = model.getStatus();
        if (MTextUtils.notEmpty(status)) {
            // The status text is set before the branches. Rewriting status in the first branch
            // therefore changes only the local variable used by the id check below, not the shown
            // text.
            hold.tv_experiment_status.setText(status);
            if (status.equals("已实施")) {
                hold.tv_experiment_status.setTextColor(Color.parseColor("#00B050"));
                status = "进行中";
            } else if (status.equals("已观摩")) {
                hold.tv_experiment_status.setTextColor(Color.parseColor("#C00000"));
            } else if (status.equals("已观察")) {
                hold.tv_experiment_status.setTextColor(Color.parseColor("#FFCA66"));
            } else if (status.equals("已评价")) {
                hold.tv_experiment_status.setTextColor(Color.parseColor("#FF66B6"));
            } else if (status.equals("已归档")) {
                hold.tv_experiment_status.setTextColor(Color.parseColor("#3ADBFC"));
            } else if (status.equals("已弃档")) {
                hold.tv_experiment_status.setTextColor(Color.parseColor("#A5A5A5"));
            }
        }
        //编号
        expID = model.getId();
        // The id is blanked when the status equals the name of the ExpStatusEnum constant 未实施, so
        // the row shows only the label.
        if (ExpStatusEnum.未实施.name().equals(status)) {
            expID = "";
        }
        hold.tv_exper_id.setText("编号：" + expID);
        //总负责人
        hold.tv_exper_personname.setText("责任人：" + model.getDutyPerson());
        //时间
        hold.tv_exper_date.setText(MyTimeUtils.toString(model.getCreateTime(), "yyyy-MM-dd HH:mm"));

        return convertView;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so the caller must refresh the view
     * afterwards.
     */
    public void setLiset(List<ExperienceModel> list) {
        this.list = list;
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public class Panel extends BasePanel {
        TextView tv_experiment_drugname;
        TextView tv_exper_personname;
        TextView tv_exper_date;
        TextView tv_exper_id;
        TextView tv_experiment_status;


        public Panel(View view) {
            super(view);
            tv_experiment_drugname = (TextView) view.findViewById(R.id.tv_experiment_drugname);
            tv_exper_personname = (TextView) view.findViewById(R.id.tv_exper_personname);
            tv_exper_date = (TextView) view.findViewById(R.id.tv_exper_date);
            tv_exper_id = (TextView) view.findViewById(R.id.tv_exper_id);
            tv_experiment_status = (TextView) view.findViewById(R.id.tv_experiment_status);

        }
    }
}
