/*
 * Displays a list of selected products as rows showing name and spec. The adapter keeps the
 * caller's list rather than a copy, so changes the owner makes in place appear after
 * notifyDataSetChanged. Row views are recycled through a ViewHolder kept in each view's tag.
 */
package com.quavoro.qyngcom.ui.trace.v2.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.StockProSelectModel;

import java.util.List;

/**选择客户经销产品适配器*/

public class ProChooseStockAdapter extends BaseAdapter {
    private Context context;
    private List<StockProSelectModel> stockProModels;

    public ProChooseStockAdapter(Context context, List<StockProSelectModel> stockProModels) {
        this.context = context;
        this.stockProModels = stockProModels;
    }

    @Override
    public int getCount() {
        return stockProModels.size();
    }

    @Override
    public StockProSelectModel getItem(int position) {
        return stockProModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids are not stable across reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        // A new row is inflated only when there is no view to recycle. A recycled view reuses the
        // holder stored in its tag, which avoids repeated findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_stock_choose_pro, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        StockProSelectModel stockProModel = stockProModels.get(position);
        viewHolder.tvPro.setText(stockProModel.getProName());
        viewHolder.tvProSpec.setText(stockProModel.getProSpec());
        return convertView;
    }

    /**
     * Caches the name and spec text views of one row layout.
     */
    public static class ViewHolder{
        private TextView tvPro;
        private TextView tvProSpec;

        public ViewHolder(View convertView) {
            tvPro = (TextView) convertView.findViewById(R.id.tv_pro);
            tvProSpec = (TextView) convertView.findViewById(R.id.tv_pro_spec);
        }
    }
}
