/*
 * Shows appmodel entries as a title and an icon in adapter_appfragment rows. Each row's views are
 * cached in a Panel stored as the view tag. The model's getId is used as a drawable resource id,
 * and 0 means no icon.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoro.kit.utils.ui.BasePanel;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.appmodel;

import java.util.List;

@Deprecated
public class AppFrgment_Adapter extends BaseAdapter {
    Context context;
    //region List<appmodel> list;：数据集合
    List<appmodel> list;
    //endregion

    // region 构造函数：AppFrgment_Adapter(Context context, List<appmodel> list)
    public AppFrgment_Adapter(Context context, List<appmodel> list) {
        super();
        this.context = context;
        this.list = list;
    }
    // endregion

    //region 获取数目：int getCount()
    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView would still throw on it.
        if(list!=null){
            return list.size();
        }else {
            return 0;
        }
    }
    //endregion

    // region 获取数据：appmodel getItem(int position)
    @Override
    public appmodel getItem(int position) {
        return list.get(position);
    }
    // endregion

    // region 获取编号：long getItemId(int position)
    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }
    // endregion

    // region 获取视图：View getView(int position, View contentView, ViewGroup parent)
    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {

        appmodel appmodels = list.get(position);
        LayoutInflater mInflater = LayoutInflater.from(context);
        AppFrgment_Adapter.Panel panel;
        if (contentView == null) {
            contentView = mInflater.inflate(R.layout.adapter_appfragment, null);
            panel = new AppFrgment_Adapter.Panel(contentView);
            contentView.setTag(panel);
        } else {
            panel = (AppFrgment_Adapter.Panel) contentView.getTag();
        }
        panel.tv_info.setText(appmodels.getTitel());
        // 0 is never a valid resource id, so it marks "no icon". The drawable is cleared in that
        // case because a recycled row would otherwise keep the previous icon.
        if (appmodels.getId() != 0) {
            Drawable drawable = context.getResources().getDrawable(appmodels.getId());
            panel.img_info.setImageDrawable(drawable);
        } else {
            panel.img_info.setImageDrawable(null);
        }

        return contentView;
    }
    // endregion

    // region 视图面板：class Panel extends BasePanel
    public class Panel extends BasePanel {


        TextView tv_info;
        ImageView img_info;

        // region 构造函数：Panel(View rootView)
        public Panel(View rootView) {
            super(rootView);
            tv_info = (TextView) rootView.findViewById(R.id.tv_info);
            img_info = (ImageView) rootView.findViewById(R.id.img_info);
        }
        // endregion
    }
    // endregion

}
