/*
 * Feeds a list of plain strings to a popup list, one text row per string, with a divider line that
 * is hidden under the last row.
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

import java.util.LinkedList;
import java.util.List;

public class PopAdapter extends BaseAdapter {

    List<String> list = new LinkedList<>();
    private Context context;

    public PopAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
        return list == null ? 0 : list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final String orders = list.get(position);

        final LayoutInflater inflater = LayoutInflater.from(context);

        // A fresh row is inflated on every call and convertView is ignored, so no row inherits a
        // hidden divider and the branch below never needs to show it again.
        View view = inflater.inflate(R.layout.pop_items, null);
        Panel panel = new Panel(view);
        view.setTag(panel);
        // With three strings, rows 0 and 1 keep their divider and row 2 hides it.
        if (position == list.size() - 1) {
            panel.line.setVisibility(View.GONE);
        }

        panel.tv_tital.setText(orders);

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }


    /**
     * Resolves the text and divider views from the pop_items layout.
     */
    class Panel extends BasePanel {
        public TextView tv_tital;
        public View line;

        public Panel(View convertView) {
            super(convertView);
            tv_tital = ((TextView) convertView.findViewById(R.id.tv_item));
            line = convertView.findViewById(R.id.line);
        }
    }
}
