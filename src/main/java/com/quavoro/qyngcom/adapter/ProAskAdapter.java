/*
 * Shows users as rows of a head picture and nickname, taken from the caller's list, which is kept
 * by reference. getView looks up both views on each call, whether the row was just inflated or
 * recycled, then loads the picture and sets the name.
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
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.utils.LoadImgUtils;

import java.util.List;

/**
 * 问题详情里点赞、收藏的用户列表：头像和昵称。列表由调用方就地修改后通知刷新。
 */
public class ProAskAdapter extends BaseAdapter {
    private Context context;
    private List<UserModel> list;

    public ProAskAdapter(Context context, List<UserModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the ListView then asks neither getItem nor getView for
        // any position.
        return list != null ? list.size() : 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the row root's layout params without
            // adding the row, which the ListView adds itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_proask, parent, false);
        }
        UserModel user = list.get(position);
        ImageView imgHead = (ImageView) convertView.findViewById(R.id.img_head);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        // The picture is loaded on every bind, so a recycled row is overwritten with this user's
        // picture.
        LoadImgUtils.loadImg(imgHead, user.getHeadPic());
        tvName.setText(user.getNickName());
        return convertView;
    }
}
