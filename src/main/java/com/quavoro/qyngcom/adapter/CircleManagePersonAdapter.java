/*
 * Feeds a ListView from the caller's SortModel list, which is kept by reference, so the caller's
 * later changes show after notifyDataSetChanged. A row is inflated from item_friends only when the
 * ListView has none to recycle. Every getView call then sets the name, the leader mark and the
 * picture again.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.SortModel;
import com.quavoro.qyngcom.utils.LoadImgUtils;

import java.util.List;

/**
 * The people of a circle in circle management: picture, name and the leader mark. Shows the
 * caller's list as it is (already sorted by the caller).
 */
public class CircleManagePersonAdapter extends BaseAdapter {

    private Context context;
    private List<SortModel> sortModels;

    public CircleManagePersonAdapter(Context context, List<SortModel> sortModels) {
        this.context = context;
        this.sortModels = sortModels;
    }

    @Override
    public int getCount() {
        // The list must not be null; its size is the row count as it stands at each call.
        return sortModels.size();
    }

    @Override
    public SortModel getItem(int position) {
        return sortModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the person when
        // the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_friends, null);
        }
        SortModel model = sortModels.get(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(model.getName());
        // Only IsLeader 1 shows the mark, so 0 or 2 hide it. GONE is set explicitly because a
        // recycled row may still show the previous person's mark.
        convertView.findViewById(R.id.image_leader).setVisibility(model.getIsLeader() == 1 ? View.VISIBLE : View.GONE);
        LoadImgUtils.loadImg((ImageView) convertView.findViewById(R.id.headurl), model.getPicPath());
        return convertView;
    }
}
