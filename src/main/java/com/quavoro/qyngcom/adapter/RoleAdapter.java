/*
 * Shows each ConfigModel's value as one text row, reusing the inflated row through a Panel kept in
 * the view tag.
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
import com.quavoro.qyngcom.bean.ConfigModel;

import java.util.List;

public class RoleAdapter extends BaseAdapter {
    /**
     * Must be non-null by the time the adapter is attached, since getCount calls size on it
     * directly.
     */
    List<ConfigModel> list = null;
    private Context context;

    public RoleAdapter(Context context, List<ConfigModel> list) {

        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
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
        Panel holder = null;


        ConfigModel model = list.get(position);

        // A recycled row already carries its Panel in the tag, so only new rows pay for inflation
        // and view lookup.
        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.adapter_role, null);

            holder = new Panel(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Panel) convertView.getTag();
        }

        holder.tv_name.setText(model.getValue());
        return convertView;
    }

    /**
     * 存放控件
     */
    public class Panel extends BasePanel {
        TextView tv_name = null;

        public Panel(View view) {
            super(view);

            // The name field is bound to the view with id tv_titel in the row layout.
            tv_name = (TextView) view.findViewById(R.id.tv_titel);

        }
    }
}
