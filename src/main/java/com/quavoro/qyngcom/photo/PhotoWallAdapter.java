/*
 * Feeds a three-column wall of local pictures, one cell per path, each with a tick box. Ticks live
 * in checkMap keyed by position rather than in the views, so getView resets each recycled cell's
 * box from the map. A tick that would exceed maxCount is undone and a toast is shown.
 */
package com.quavoro.qyngcom.photo;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.utils.LoadImgUtils;
import com.quavoro.qyngcom.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Cells of the photo wall: each picture path with a tick box. At most maxCount pictures can be
 * ticked; the ticked ones are kept by position in the check map.
 */
public class PhotoWallAdapter extends BaseAdapter {

    private AppCompatActivity activity;
    private ArrayList<String> imagePathList;
    private int maxCount;
    /**
     * Position to path of the ticked pictures; the keys are indexes into imagePathList, so they
     * only match while that list is unchanged.
     */
    private HashMap<Integer, String> checkMap = new HashMap<>();

    public PhotoWallAdapter(AppCompatActivity activity, ArrayList<String> imagePathList, int maxCount) {
        this.activity = activity;
        this.imagePathList = imagePathList;
        this.maxCount = maxCount;
    }

    /**
     * 已选的图片: position in the wall to path.
     */
    public HashMap<Integer, String> getCheckMap() {
        return checkMap;
    }

    @Override
    public int getCount() {
        // A null list gives an empty wall.
        return imagePathList == null ? 0 : imagePathList.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePathList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.photo_wall_item, parent, false);
            // Square cells, three to a row.
            int side = (activity.getResources().getDisplayMetrics().widthPixels - ScreenUtils.dp2px(4)) / 3;
            // Only the height is fixed here. Example: at density 3 on a 1080-pixel screen,
            // dp2px(4) is 12, so side = (1080 - 12) / 3 = 356 pixels.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, side));
            holder = new ViewHolder();
            holder.photo = (ImageView) convertView.findViewById(R.id.photo_wall_item_photo);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.photo_wall_item_cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String path = imagePathList.get(position);
        // A recycled cell still shows the previous row's tick, so the box is set from checkMap for
        // this position on every bind.
        holder.checkBox.setChecked(checkMap.containsKey(position));
        // A new listener on each bind captures this cell's current position and path. By click
        // time the CheckBox has already toggled, so isChecked is the new state.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (!checkBox.isChecked()) {
                    checkMap.remove(position);
                } else if (checkMap.size() >= maxCount) {
                    // The map is already full: the new tick is reverted and nothing is stored.
                    // With maxCount 9 and nine ticked, a tenth is refused.
                    checkBox.setChecked(false);
                    ToastUtil.showShort("最多只能选择" + maxCount + "张图片");
                } else {
                    checkMap.put(position, path);
                }
            }
        });
        LoadImgUtils.loadLocalImg(holder.photo, path, null, null);
        return convertView;
    }

    private static class ViewHolder {
        ImageView photo;
        CheckBox checkBox;
    }
}
