/*
 * Renders a sequence of logistics records as list rows, choosing one of four row layouts for each
 * position from where the row sits and whether its record links to the next one. getView asks
 * check whether the current record's mechanism id matches the next record's receiver id. It
 * inflates a new row on every call instead of reusing the recycled view, then binds the time,
 * receiver and shipper text through a Panel. The row at position 0 is also drawn in the main red
 * color.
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
import com.quavoro.qyngcom.utils.MyTimeUtils;

import java.util.List;

public class LogisticsAdapter extends BaseAdapter {
    private Context context;
    List<LogisticsInformation> list = null;

    public LogisticsAdapter(Context context, List<LogisticsInformation> list) {
        this.context = context;
        this.list = list;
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
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    //检测
    private boolean check(LogisticsInformation currentLogisticsInformation, LogisticsInformation nextLogisticsInformation) {


        // A missing next record counts as a match. Otherwise a current mechanismId "7" against a
        // next receiverId "7" gives true, and "7" against "8" gives false.
        if (nextLogisticsInformation == null)
            return true;
        if (currentLogisticsInformation.getMechanismId().equals(nextLogisticsInformation.getReceiverId())) {
            return true;
        }
        return false;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        int layout = 0;

        LogisticsInformation currentLogisticsInformation = list.get(position);


        LayoutInflater layoutInflater = LayoutInflater.from(context);
        //判断是不是第0个，如果是，然后根据判断下一个的物流正确的来判断是不是



        if (position == 0) {
            LogisticsInformation nextLogisticsInformation = getCount() >= 2 ? list.get(1) : null;
            //然后去判断是不是有接收方和物流公司是不是一样
            if (check(currentLogisticsInformation, nextLogisticsInformation)) {
                layout = R.layout.adapter_logistics_first;
            } else {
                layout = R.layout.adapter_logistics_center;
            }
        } else if (position != getCount() - 1) {
            // This branch excludes the last position, so i is always below the size and the next
            // record is never null here.
            int i = position + 1;
            LogisticsInformation nextLogisticsInformation = i < list.size() ? list.get(i) : null;
            if (check(currentLogisticsInformation, nextLogisticsInformation)) {
                layout = R.layout.adapter_logistics_end;
            } else {
                layout = R.layout.adapter_logistics;
            }


        } else {
            layout = R.layout.adapter_logistics_end;
        }
        // Because a row is inflated on every call, no row inherits the red text set for position
        // 0.
        view = layoutInflater.inflate(layout, null);


        Panel panel = new Panel(view);
        view.setTag(panel);


        panel.tv_logistice_time.setText(MyTimeUtils.toString(currentLogisticsInformation.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        String receiver = currentLogisticsInformation.getReceiver();
        panel.tv_logistics_persion.setText("接收方: " + receiver);

        String mechanism = currentLogisticsInformation.getMechanism();
        panel.tv_logistics_address.setText("由 " + mechanism + " 发货");


        if (position == 0) {
            int color = context.getResources().getColor(R.color.tv_main_red);
            panel.tv_logistice_time.setTextColor(color);
            panel.tv_logistics_address.setTextColor(color);
            panel.tv_logistics_persion.setTextColor(color);
        }


        return view;
    }

    public class Panel extends BasePanel {
        TextView tv_logistice_time, tv_logistics, tv_logistics_persion, tv_logistics_address;

        public Panel(View view) {
            super(view);
            tv_logistics_persion = (TextView) view.findViewById(R.id.tv_logistics_persion);
            tv_logistics_address = (TextView) view.findViewById(R.id.tv_logistics_address);
            tv_logistice_time = (TextView) view.findViewById(R.id.tv_logistice_time);
            tv_logistics = (TextView) view.findViewById(R.id.tv_logistics);

        }
    }
}
