/*
 * Shows ExperienceMainDrugModel entries as rows holding a name, a one-line summary built from
 * three of the entry's fields, and a cancel button. Rows reuse their views through a Panel kept in
 * the view's tag. A tap on cancel passes the row position to the DeleteItemListner set with
 * setListener; the adapter itself never removes anything from its list. When the type is "LOOK",
 * the cancel button is hidden.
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
import com.quavoro.qyngcom.bean.experiment.ExperienceMainDrugModel;

import java.util.List;

public class NewMainDrugAdapter  extends BaseAdapter {
   Context context;
   List<ExperienceMainDrugModel> list;
    /**
     * Read when a tap happens, not when the row is bound, so a listener set after rows are shown
     * still gets taps; while null, taps do nothing.
     */
    DeleteItemListner listener;
    /**
     * Must not be null, since getView calls equals on it for every row.
     */
    String type;

    public NewMainDrugAdapter(Context context, List<ExperienceMainDrugModel> list,String type) {
        this.context = context;
        this.list = list;
        this.type=type;
    }

    @Override
    public int getCount() {
        if (list != null) return list.size();
        else return 0;
    }

    @Override
    public ExperienceMainDrugModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ExperienceMainDrugModel drugBean = getItem(position);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        Panel holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_drugs, null);
            holder = new Panel(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Panel) convertView.getTag();
        }
        String drug_name = drugBean.getName();
        String  jlset = drugBean.getJlSet();
        String  slset = drugBean.getSlSet();
        String  psset = drugBean.getPsArea();

        // Empty values fall back to "0", so the summary never has a blank slot; "5", an empty
        // value and "20" give "5克/亩;0公斤/亩;20亩".
        jlset = MTextUtils.isEmpty(jlset) ?  "0" : jlset ;
        slset = MTextUtils.isEmpty(slset) ?  "0" : slset ;
        psset = MTextUtils.isEmpty(psset) ?  "0" : psset ;
        drug_name = MTextUtils.isEmpty(drug_name) ?  "" : drug_name ;

        String drugxinxi = jlset+"克/亩;"+slset+"公斤/亩;"+ psset+"亩";

        holder.tv_otherinfo.setText(drugxinxi);
        holder.tv_drug.setText(drug_name);
        // The click handler is replaced on every bind, so a recycled row reports its current
        // position and not the one it was first built for.
        holder.img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.deleteItem(position);
                }

            }
        });
        if(type.equals("LOOK")){
            holder.img_cancel.setVisibility(View.GONE);
        }

        return convertView;
    }

    public List<ExperienceMainDrugModel> getList() {
        return list;
    }

    /**
     * Doesn't refresh the list; call notifyDataSetChanged afterwards.
     */
    public void setList(List<ExperienceMainDrugModel> list) {
        this.list = list;
    }

    public interface  DeleteItemListner{
        public void deleteItem(int position);
    }

    public class Panel  extends BasePanel {
        TextView tv_drug;
        TextView tv_otherinfo;
        ImageButton img_cancel;


        public Panel(View view) {
            super(view);
            tv_drug = (TextView) view.findViewById(R.id.tv_drug);
            tv_otherinfo = (TextView) view.findViewById(R.id.tv_otherinfo);
            img_cancel = (ImageButton) view.findViewById(R.id.img_cancel);
            // A focusable button inside a list row stops the row itself from receiving item
            // clicks, so focus is turned off.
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
