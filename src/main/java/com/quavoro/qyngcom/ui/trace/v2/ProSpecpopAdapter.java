/*
 * Adapter for a popup list that shows the specification of each given filter model, one per row,
 * in the same row layout as the name list.
 */
package com.quavoro.qyngcom.ui.trace.v2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.InventoryProductFilterModel;

import java.util.List;

/**
 * 单据筛选弹窗中的同名产品的规格列表(每个规格一行)。
 */
public class ProSpecpopAdapter extends BaseAdapter {
    private Context context;
    private List<InventoryProductFilterModel> models;

    public ProSpecpopAdapter(Context context, List<InventoryProductFilterModel> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, which keeps the list view from calling getItem or getView
        // on it.
        return models == null ? 0 : models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflate only when no recycled row is given; the specification text is set on every
            // call.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_trace_pop_item, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        tvName.setText(models.get(position).getProSpecifications());
        return convertView;
    }
}
