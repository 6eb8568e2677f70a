/*
 * Lists ExperienceDrugModel entries, one row per entry showing its name and a line of dosages and
 * area. The type string fixed at construction controls editing: for "LOOK" the row's cancel button
 * is hidden, and otherwise it sends the row index to the DeleteItemListner given through
 * setListener. Rows are reused through a Panel stored as the view tag.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavoro.kit.utils.ui.BasePanel;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.experiment.ExperienceDrugModel;

import java.util.List;

public class NewDrugAdapter extends BaseAdapter {

    Context context;
    List<ExperienceDrugModel> list;

    String type;

    public interface DeleteItemListner {
        void deleteItem(int position);
    }

    DeleteItemListner listener;

    public NewDrugAdapter(Context context, List<ExperienceDrugModel> list, String type) {
        this.context = context;
        this.list = list;
        this.type = type;

    }

    @Override
    public int getCount() {
        if (list != null)
            return list.size();
        else {
            return 0;
        }
    }

    @Override
    public ExperienceDrugModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int index, View view, ViewGroup parent) {
        ExperienceDrugModel drugModel = list.get(index);

        LayoutInflater layoutInflater = LayoutInflater.from(context);

        Panel panel;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.adapter_drugs, null);
            panel = new Panel(view);
            view.setTag(panel);
        } else {

            panel = (Panel) view.getTag();
        }
        //药品名称
        String drugName = drugModel.getName();
        String jlSet = drugModel.getJlSet();
        String slSet = drugModel.getSlSet();
        String psArea = drugModel.getPsArea();
        //重量
        if (MTextUtils.isEmpty(jlSet)) {
            jlSet = "0";
        }
        if (MTextUtils.isEmpty(slSet)) {
            slSet = "0";
        }
        //亩
        if (MTextUtils.isEmpty(psArea)) {
            psArea = "0";
        }
        if (MTextUtils.isEmpty(drugName)) {
            drugName = "";
        }

        // For jlSet "50", an empty slSet and psArea "3", the line reads "50克/亩;0公斤/亩;3亩": grams
        // per mu, then kilograms per mu, then mu.
        String otherInfo = jlSet + "克/亩;" + slSet + "公斤/亩;" + psArea + "亩";
        panel.tv_otherinfo.setText(otherInfo);
        panel.tv_drug.setText(drugName);

        // The listener field is read at click time, so a listener set after binding still gets the
        // click. The index is the position at bind time, and refreshing after a deletion is left
        // to the listener.
        panel.img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.deleteItem(index);
                }

            }
        });

        if (type.equals("LOOK")) {
            panel.img_cancel.setVisibility(View.GONE);
        }

        return view;
    }


    public List<ExperienceDrugModel> getList() {
        return list;
    }

    /**
     * Replaces the list without redrawing the view.
     */
    public void setList(List<ExperienceDrugModel> list) {
        this.list = list;
    }

    public class Panel extends BasePanel {
        TextView tv_drug, tv_otherinfo;
        ImageButton img_cancel;

        public Panel(View view) {
            super(view);
            tv_drug = view.findViewById(R.id.tv_drug);
            tv_otherinfo  = view.findViewById(R.id.tv_otherinfo);
            img_cancel = view.findViewById(R.id.img_cancel);
            // Keeping the button non-focusable leaves row clicks to the ListView.
            img_cancel.setFocusable(false);
        }
    }

    public DeleteItemListner getListener() {
        return listener;
    }

    public void setListener(DeleteItemListner listener) {
        this.listener = listener;
    }
}
