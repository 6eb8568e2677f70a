/*
 * Lists ExperienceItemPersonModel entries, showing name, remark and contact, with delete and edit
 * buttons that report the row position to a DeletePictureListener. Rows are recycled through the
 * Panel stored as the view tag. The list is held by reference, and setList does not refresh the
 * list on its own.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.quavoro.kit.utils.ui.BasePanel;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.experiment.ExperienceItemPersonModel;
import com.quavoro.qyngcom.ui.DeletePictureListener;

import java.util.ArrayList;
import java.util.List;

public class PersonnerAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor argument; getCount has no null check, so the list given must not
     * be null.
     */
    List<ExperienceItemPersonModel> list = new ArrayList<>();
    private Context context;
    //接口
    DeletePictureListener lsitener;

    public PersonnerAdapter(Context context, List<ExperienceItemPersonModel> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //实例化View参数

        final ExperienceItemPersonModel personModel = this.list.get(position);

        final LayoutInflater inflater = LayoutInflater.from(context);
        Panel panel = null;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.adapter_personnel, null);
            panel = new Panel(convertView);
            convertView.setTag(panel);
        } else {
            panel = (Panel) convertView.getTag();
        }
        // Appending "" turns each value into a String, so a null field shows as the text "null".
        panel.tv_name.setText(personModel.getName() + "");
        panel.tv_adress.setText(personModel.getRemark()+"");
        panel.tv_phone.setText(personModel.getContact()+"");

        //点击删除，回调给外部
        Panel finalPanel = panel;
        // Listeners are reattached on every bind so a recycled row reports its current position.
        // Delete sends an empty string and edit sends two, so the receiver must find the person by
        // position; the listener must be set before any tap.
        finalPanel.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lsitener.delete(position,"");
            }
        });

        finalPanel.btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lsitener.changeText(position,"","");
            }
        });

        return convertView;
    }


    /**
     * 更新列表数据
     *
     * @param list
     */
    public void setList(List<ExperienceItemPersonModel> list) {
        // Swaps the reference only; call notifyDataSetChanged afterwards so the list redraws.
        this.list = list;
    }

    //接口并出去
    public void setListener(DeletePictureListener lsitener) {
        this.lsitener = lsitener;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Looks up the five child views once per inflated row; the ids must exist in
     * adapter_personnel.
     */
    public class Panel extends BasePanel {
        TextView tv_name;
        TextView tv_adress;
        TextView tv_phone;
        Button btn_delete;
        Button btn_edit;

        public Panel(View view) {
            super(view);
            tv_name = ((TextView) view.findViewById(R.id.tv_name));
            tv_adress = ((TextView) view.findViewById(R.id.tv_adress));
            tv_phone = ((TextView) view.findViewById(R.id.tv_phone));
            btn_delete = ((Button) view.findViewById(R.id.btn_delete));
            btn_edit = ((Button) view.findViewById(R.id.btn_edit));
        }
    }
}
