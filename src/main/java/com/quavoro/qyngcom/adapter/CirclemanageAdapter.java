/*
 * Lists circle records straight from the caller's list, one row per record, showing the name, the
 * address and the next-level count in parentheses.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.CircleCommonModel;

import java.util.List;

public class CirclemanageAdapter extends BaseAdapter {

    private Context context;

    private final LayoutInflater inflater;
    /**
     * Read directly on every call and never copied; changes the caller makes to it show after
     * notifyDataSetChanged.
     */
    private List<CircleCommonModel> pDatas;

    public CirclemanageAdapter(Context context,
                               List<CircleCommonModel> pDatas) {
        this.context = context;
        this.pDatas = pDatas;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void notifyDataSetChanged() {


        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return pDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_circle_struct_manage2, null);
            holder.nameEt = (TextView) convertView.findViewById(R.id.name_et);
            holder.contentEt = (TextView) convertView.findViewById(R.id.content_et);
            holder.managerTv = (TextView) convertView.findViewById(R.id.manager_tv);
            holder.nextnumber = (TextView) convertView.findViewById(R.id.nextnumber);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CircleCommonModel circleCommonModel = pDatas.get(position);
        holder.nameEt.setText(circleCommonModel.getName());
        holder.contentEt.setText(circleCommonModel.getAddress());

        // Wraps the count in parentheses; for example, a count of 5 shows as (5).
        holder.nextnumber.setText("(" + circleCommonModel.getNextNum() + ")");
        return convertView;
    }

    /**
     * holder
     */
    static final class ViewHolder {
        TextView nameEt;
        TextView contentEt;
        TextView managerTv;
        TextView nextnumber;
    }

}
