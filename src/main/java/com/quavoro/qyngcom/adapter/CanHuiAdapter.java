/*
 * Shows a read-only list of participant records, each with a name, contact, address, two area
 * values and a remark. getView reuses recycled rows through a Panel view holder kept in the view
 * tag. Every text field is filled from the ExperienceItemPersonModel on each bind.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavoro.kit.utils.ui.BasePanel;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.experiment.ExperienceItemPersonModel;
import com.quavoro.qyngcom.ui.DeletePictureListener;

import java.util.List;

public class CanHuiAdapter extends BaseAdapter {
    private Context context;
    List<ExperienceItemPersonModel> list = null;
    DeletePictureListener lsitener;

    public CanHuiAdapter(Context context,List<ExperienceItemPersonModel> list){
        this.context = context;
        this.list = list;
    }
    @Override
    public int getCount() {
        // No null check here, so a non-null list must be set before the list view asks for its
        // count.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ExperienceItemPersonModel model = list.get(i);
        final Panel panel;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        if(view == null){
            view = inflater.inflate(R.layout.adapter_canhui,null);
            panel = new Panel(view);
            view.setTag(panel);
        }else{
            panel = (Panel)view.getTag();
        }
        String name = model.getName();
        String phone = model.getContact();
        String adress = model.getAddress();
        String fsmj = model.getFsArea();
        String zzmj = model.getZzArea();
        String remark = model.getRemark();
        // Null or empty values are shown as "" so each text field is explicitly cleared rather
        // than keeping text from a recycled row.
        if (MTextUtils.isEmpty(name)) {
            name = "";
        }
        if (MTextUtils.isEmpty(phone)) {
            phone = "";
        }
        if (MTextUtils.isEmpty(adress)) {
            adress = "";
        }
        if (MTextUtils.isEmpty(fsmj)) {
            fsmj = "";
        }
        if (MTextUtils.isEmpty(zzmj)) {
            zzmj = "";
        }
        if (MTextUtils.isEmpty(remark)) {
            remark = "";
        }
        panel.et_name.setText(name);
        panel.et_adress.setText(adress);
        panel.et_phone.setText(phone);
        panel.et_fsmj.setText(fsmj);
        panel.et_zzmj.setText(zzmj);
        panel.et_remark.setText(remark);
        return view;
    }

    /**
     * Does not call notifyDataSetChanged; the caller must refresh.
     */
    public void setList(List<ExperienceItemPersonModel> list) {
        this.list = list;
    }

    /**
     * Only stores the listener; nothing shown in this adapter calls it.
     */
    public void setListener(DeletePictureListener lsitener){
        this.lsitener = lsitener;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * View holder that looks up the six text views once per inflated row.
     */
    public class Panel extends BasePanel{

        TextView et_name = null;
        TextView et_phone = null;
        TextView et_adress = null;
        TextView et_fsmj = null;
        TextView et_zzmj = null;
        TextView et_remark = null;
        public Panel(View view) {
            super(view);
            this.et_name = (TextView)view.findViewById(R.id.et_name);
            this.et_phone = (TextView)view.findViewById(R.id.et_phone);
            this.et_adress = (TextView)view.findViewById(R.id.et_adress);
            this.et_fsmj = (TextView)view.findViewById(R.id.et_fsmj);
            this.et_zzmj = (TextView)view.findViewById(R.id.et_zzmj);
            this.et_remark = (TextView)view.findViewById(R.id.et_remark);
        }
    }
}
