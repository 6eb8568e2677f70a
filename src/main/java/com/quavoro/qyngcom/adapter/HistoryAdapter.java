/*
 * Feeds a list view with visit records, one row per VisitRecordBean showing its formatted creation
 * time, content, nickname and full address. The records sit in datas, which the constructor and
 * setDatas never leave null, so getCount can call size directly. getView binds rows by index and
 * reuses recycled rows through a Panel stored as the view tag.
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
import com.quavoro.qyngcom.bean.VisitRecordBean;
import com.quavoro.qyngcom.utils.MyTimeUtils;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {
    Context context = null;
    private LayoutInflater m_inflater;
    ArrayList<VisitRecordBean> datas = null;

    public HistoryAdapter(Context context, ArrayList<VisitRecordBean> list) {
        super();
        // A null list and an empty list are both swapped for a new ArrayList, so an empty list
        // that the caller fills later is not the one this adapter reads; pass new data through
        // setDatas instead.
        if (list == null || list.size() == 0) {
            list = new ArrayList<>();

        }
        m_inflater = LayoutInflater.from(context);

        this.datas = list;
        this.context = context;
    }

    public Object getItem(int position) {
        return null;
    }

    public int getCount() {
        return datas.size();
    }

    public long getItemId(int position) {
        return 0;
    }


    public View getView(final int index, View view, ViewGroup parent) {
        Panel panel;
        LayoutInflater inflater = LayoutInflater.from(context);
        // A fresh row gets its Panel attached as the tag, and a recycled row takes it back from
        // the tag, so each row's TextViews are looked up only once.
        if (view == null) {
            view = inflater.inflate(R.layout.item_history, null);
            panel = new Panel(view);
            view.setTag(panel);
        } else {
            panel = (Panel) view.getTag();
        }
        VisitRecordBean visitRecord = this.datas.get(index);
        String createTime = visitRecord.getCreateTime();
        panel.tv_item_visithis_timer.setText(MyTimeUtils.getTime(createTime));
        panel.tv_item_visithis_content.setText(visitRecord.getMtContent());
        panel.tv_item_visithis_name.setText(visitRecord.getNickName());
        panel.tv_item_visithis_area.setText(visitRecord.getFullAddress());
        return view;
    }


    /**
     * Applies the same null-or-empty replacement as the constructor and does not redraw the list;
     * call notifyDataSetChanged afterwards.
     */
    public void setDatas(ArrayList<VisitRecordBean> visitList) {
        if (visitList == null || visitList.size() == 0) {
            visitList = new ArrayList<VisitRecordBean>();

        }
        datas = visitList;
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public class Panel extends BasePanel {
        TextView tv_item_visithis_name, tv_item_visithis_content, tv_item_visithis_timer, tv_item_visithis_area;

        public Panel(View view) {
            super(view);
            tv_item_visithis_name = (TextView) view.findViewById(R.id.tv_item_visithis_name);
            tv_item_visithis_timer = (TextView) view.findViewById(R.id.tv_item_visithis_timer);
            tv_item_visithis_content = (TextView) view.findViewById(R.id.tv_item_visithis_content);
            tv_item_visithis_area = (TextView) view.findViewById(R.id.tv_item_visithis_area);
        }
    }


}
