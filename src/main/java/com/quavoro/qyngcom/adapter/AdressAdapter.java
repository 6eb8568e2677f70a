/*
 * Lists AreaModel names in adapter_userinfo rows, with each row's two views cached in a Panel
 * stored as the view tag so recycled rows skip the lookups. Only the name text is bound per row.
 * The row's image button is made non-focusable, because a focusable child would stop ListView item
 * clicks from firing.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavoro.kit.utils.ui.BasePanel;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.AreaModel;

import java.util.List;

/**
 * 地址 二级地址Ada
 */

public class AdressAdapter extends BaseAdapter {

    private Context context;
     /**
      * Must be non-null: getCount calls size() without a check.
      */
     List<AreaModel> list = null;

    // region 构造函数：AdressAdapter(Context context, List<AreaModel> list)
    public AdressAdapter(Context context, List<AreaModel> list) {
        this.context = context;
        this.list = list;
    }
    // endregion

    // region 获取数量：int getCount()
    @Override
    public int getCount() {
        return list.size();
    }
    // endregion

    // region 获取列表项：Object getItem(int position)
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    // endregion

    // region 获取列表项ID：long getItemId(int position)
    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }
    // endregion

    // region 获取View：View getView(final int position, View contentView, ViewGroup parent)
    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {

        AreaModel areaModel =  list.get(position);
        LayoutInflater mInflater = LayoutInflater.from(context);
        Panel panel;

        if (contentView == null) {
            contentView = mInflater.inflate(R.layout.adapter_userinfo, null);
            panel = new Panel(contentView);
            contentView.setTag(panel);
        } else {
            panel = (Panel) contentView.getTag();
        }
        panel.tv_name.setText(areaModel.getName());
        panel.img_user.setFocusable(false);
        return contentView;
    }
    // endregion

    // region 面板类：	class Panel extends BasePanel
     public class Panel extends BasePanel {

        ImageButton img_user;
        TextView tv_name;

        // region 构造函数：Panel(View rootView)
        public Panel(View rootView) {
            super(rootView);
            img_user = (ImageButton) rootView.findViewById(R.id.imgbtn_other);
            tv_name = (TextView) rootView.findViewById(R.id.tv_titel);
        }
    }
    // endregion
}
