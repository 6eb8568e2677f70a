/*
 * Lists seed purchase records, each row showing the name, packaging, weight in kilograms and
 * purchase date, with the row's views kept in a Panel on the view tag for reuse.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavoro.kit.utils.ui.BasePanel;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.SeedModel;
import com.quavoro.qyngcom.utils.MyTimeUtils;

import java.util.List;

public class SeedResultAdapter extends BaseAdapter {

    List<SeedModel> list = null;
    private Context context;

    public SeedResultAdapter(Context context, List<SeedModel> list) {

        this.context = context;
        this.list = list;

    }

    @Override
    public int getCount() {

        // Has no null check, so the list passed in must be non-null before the adapter is
        // attached.
        return list.size();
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

        // The inflater is fetched on every call but only used when no recycled row is passed in.
        LayoutInflater inflater = LayoutInflater.from(context);
        Panel holder = null;
        SeedModel model = list.get(position);

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.adapter_result_seed, null);
            holder = new Panel(convertView);
            convertView.setTag(holder);
        } else {
            // Recycled rows reuse the Panel stored on first inflation; all four texts are
            // overwritten below, so no stale values remain.
            holder = (Panel) convertView.getTag();
        }
        holder.tv_seed_name.setText(model.getName());
        holder.tv_seed_bag.setText("包装形式："+ model.getPackage());
        // The weight is concatenated as-is with a "kg" suffix, so a weight of 2.5 shows as "2.5kg"
        // after the label.
        holder.tv_seed_wight.setText("重量：" + model.getWeight() +"kg");
        // The date text comes from MyTimeUtils.getTime applied to the record's creation time.
        holder.tv_seed_date.setText("购买日期：" + MyTimeUtils.getTime(model.getCreateTime()));

        return convertView;
    }

    public class Panel extends BasePanel {
        TextView tv_seed_name;
        TextView tv_seed_bag;
        TextView tv_seed_wight;
        TextView tv_seed_date;


        public Panel(View view) {
            super(view);

            tv_seed_name = (TextView) view.findViewById(R.id.tv_seed_name);
            tv_seed_bag = (TextView) view.findViewById(R.id.tv_seed_bag);
            tv_seed_wight =(TextView) view.findViewById(R.id.tv_seed_wight);
            tv_seed_date =(TextView) view.findViewById(R.id.tv_seed_date);
        }
    }
}
