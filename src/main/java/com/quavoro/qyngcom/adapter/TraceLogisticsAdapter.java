/*
 * Shows a logistics trace as a vertical list of entries, each with its mechanism text and creation
 * time. The first entry, the last entry and the middle entries each use their own layout, so every
 * call inflates a fresh view and builds a new Panel instead of reusing convertView. The first
 * entry is coloured red and hides its time, and the address line is hidden on every entry.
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
import com.quavoro.qyngcom.bean.LogisticsInformation;
import com.quavoro.qyngcom.bean.MarkTypeEnum;
import com.quavoro.qyngcom.utils.MyTimeUtils;

import java.util.List;

/**
 * 物流追踪
 */
public class TraceLogisticsAdapter extends BaseAdapter {
    List<LogisticsInformation> list = null;
    MarkTypeEnum markTypeEnum;

    private Context context;

    public TraceLogisticsAdapter(Context mContext, List<LogisticsInformation> list, MarkTypeEnum markTypeEnum) {
        this.context = mContext;
        this.list = list;
        this.markTypeEnum = markTypeEnum;

    }

    @Override
    public int getCount() {
        if(list!=null){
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
        final LogisticsInformation system = list.get(position);

        View view;

        LayoutInflater inflater = LayoutInflater.from(context);

         // With a single entry, position 0 is also the last one, and the first-entry layout is
         // used.
         if (position == 0) {
            view = inflater.inflate(R.layout.adapter_logistics_first, null);
        } else if (position == getCount() - 1) {
            view = inflater.inflate(R.layout.adapter_logistics_end, null);
        } else {
            view = inflater.inflate(R.layout.adapter_logistics, null);
        }

        Panel panel = new Panel(view);

        view.setTag(panel);

        panel.tv_logistics_persion.setText(system.getMechanism());
        panel.tv_logistics_address.setVisibility(View.GONE);
        // The pattern gives a zero-padded month, day, hour and minute, with the hour on a 24-hour
        // clock.
        panel.tv_logistice_time.setText(MyTimeUtils.toString(system.getCreateTime(), "yyyy-MM-dd HH:mm"));

        // Only the first entry is coloured red; the other rows keep the colours of their layout.
        if (position == 0) {
            int color = context.getResources().getColor(R.color.tv_main_red);
            panel.tv_logistice_time.setVisibility(View.GONE);
            panel.tv_logistics_address.setTextColor(color);
            panel.tv_logistics_persion.setTextColor(color);

        } else {
            panel.tv_logistice_time.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Looks up the text views in whichever layout was inflated; all three layouts need the ids
     * that getView writes to.
     */
    public class Panel extends BasePanel{
        TextView tv_logistics_persion;
        TextView tv_logistics_address;
        TextView tv_logistice_time;
        TextView tv_logistics;
        public Panel(View view) {
            super(view);
             tv_logistics_persion = (TextView) view.findViewById(R.id.tv_logistics_persion);
             tv_logistics_address = (TextView) view.findViewById(R.id.tv_logistics_address);
             tv_logistice_time = (TextView) view.findViewById(R.id.tv_logistice_time);
             tv_logistics = (TextView) view.findViewById(R.id.tv_logistics);

        }
    }

}
