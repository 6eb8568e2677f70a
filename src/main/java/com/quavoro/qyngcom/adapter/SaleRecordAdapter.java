/*
 * Renders sales records as rows with a title, a subtitle and the entering user. Below these comes
 * a variable-length list of name/count lines built from each record's form-content map. Row shells
 * are recycled through a Panel in the view tag, but the inner detail lines are discarded and
 * reinflated on every bind.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.kit.utils.ui.BasePanel;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.Salerecord;

import java.util.List;
import java.util.Map;

public class SaleRecordAdapter extends BaseAdapter {

    /**
     * May be null; getCount then returns zero.
     */
    List<Salerecord> list = null;
    private Context context;

    public SaleRecordAdapter(Context context, List<Salerecord> list) {

        this.context = context;
        this.list = list;


    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Panel holder = null;
        Salerecord model = list.get(position);
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);

            convertView = inflater.inflate(R.layout.item_part_salestatistics, null);

            holder = new Panel(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Panel) convertView.getTag();
        }

        holder.tv_part_saleyear.setText(model.getTitle());
        holder.tv_part_salename.setText(model.getSubTitle());
        holder.tv_part_saleusername.setText("录入："+model.getUserName());

        model.getFormContentDict();
        // Clearing first matters because a recycled row still holds the previous record's detail
        // lines; without it, old and new lines would pile up together.
        holder.ll_add_saledetail.removeAllViews();
        // One child line per map entry, in the map's own iteration order. A map with two entries
        // gives two lines, each showing its key as the name and its value as the count, both via
        // toString.
        for (Map.Entry<String, String> entry : model.getFormContentDict().entrySet()) {

            View view = LinearLayout.inflate(context,R.layout.item_view_part_salestatistics, null);
            Object key = entry.getKey();
            Object value = entry.getValue();
            TextView tv_name = (TextView)view.findViewById(R.id.tv_name);
            TextView tv_count = (TextView)view.findViewById(R.id.tv_count);
            tv_name.setText(key.toString());
            tv_count.setText(value.toString());
            holder.ll_add_saledetail.addView(view);
        }

        return convertView;
    }

    /**
     * 存放控件
     */
    public class Panel extends BasePanel {

        TextView tv_part_saleyear;
        TextView tv_part_salename;
        TextView tv_part_saleusername;
        LinearLayout ll_add_saledetail;


        public Panel(View view) {
            super(view);

            tv_part_saleyear = (TextView) view.findViewById(R.id.tv_part_saleyear);
            tv_part_salename = (TextView) view.findViewById(R.id.tv_part_salename);
            tv_part_saleusername = (TextView) view.findViewById(R.id.tv_part_saleusername);
            ll_add_saledetail = (LinearLayout) view.findViewById(R.id.ll_add_saledetail);
        }
    }

    /**
     * Only swaps the reference; the list does not redraw until notifyDataSetChanged is called.
     */
    public void setList(List<Salerecord> list) {
        this.list = list;
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
