/*
 * Lists nearby places with a single radio-style selection. check is the selected row (0 until a
 * tap), and checkedModel remembers the tapped place so that a refreshed list can find it again.
 */
package com.quavoro.jsbridge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quavoro.jsbridge.model.POIModel;
import com.quavoro.jsbridgetlib.R;

import java.util.List;

/**
 * 周边地点列表，单选：点一行即选中该行，getCheck() 为选中的位置（默认第一行）。
 */
public class PoiResultAdapter extends BaseAdapter {

    private Context context;
    private List<POIModel> list;
    private int check = 0;
    /**
     * Null until a tap; notifyDataSetChanged uses it to relocate the selection.
     */
    private POIModel checkedModel;

    public PoiResultAdapter(Context context, List<POIModel> list) {
        this.context = context;
        this.list = list;
    }

    public int getCheck() {
        return check;
    }

    @Override
    public void notifyDataSetChanged() {
        // 新的一批结果从第一行选起；加载更多时，点选的地点仍在列表里就保持选中
        int index = checkedModel == null || list == null ? -1 : list.indexOf(checkedModel);
        // indexOf relies on POIModel's equals; no tap yet, or a list without the place, gives -1.
        // Example: a place tapped at row 3 keeps check at 3 after results are appended, and a new
        // search without it resets check to 0.
        if (index < 0) {
            checkedModel = null;
            index = 0;
        }
        check = index;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.bridge_item_poi, parent, false);
        }
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        TextView tvSnippet = (TextView) convertView.findViewById(R.id.tv_snippet);
        TextView tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
        RadioButton rbCheck = (RadioButton) convertView.findViewById(R.id.rb_check);
        POIModel model = list.get(position);
        tvTitle.setText(model.getTitle());
        tvSnippet.setText(model.getSnippet());
        // Distance rounded to whole metres before the unit text is appended, e.g. 152.6 becomes
        // 153.
        tvDistance.setText(Math.round(model.getDistance()) + "米");
        // Recomputed on each bind because rows are recycled.
        rbCheck.setChecked(position == check);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check = position;
                checkedModel = list.get(position);
                // Calls the base method directly, skipping the override above, because check is
                // already set and needs no relocating.
                PoiResultAdapter.super.notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
