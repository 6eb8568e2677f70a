/*
 * Shows appmodel entries as a title and an icon in adapter_moreappfragment rows, with the views
 * cached in a Panel stored as the view tag. The model's getId is used as a drawable resource id,
 * and 0 means no icon.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatDelegate;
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
public class AppFrgment_MoreAdapter extends BaseAdapter {
    Context context;
    List<appmodel> list;

    // allow vector drawables to be loaded from resources
    static {
        // Runs once, when the class is first loaded, and turns on AppCompat's process-wide loading
        // of vector drawables from resources, for the whole app rather than just this adapter.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public AppFrgment_MoreAdapter(Context context, List<appmodel> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        if(list!=null){
            return list.size();
        }else {
            return 0;
        }
    }

    @Override
    public appmodel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {

        appmodel appmodels = list.get(position);
        LayoutInflater mInflater = LayoutInflater.from(context);
        Panel panel;
        if (contentView == null) {
            contentView = mInflater.inflate(R.layout.adapter_moreappfragment, null);
            panel = new Panel(contentView);
            contentView.setTag(panel);
        } else {
            panel = (Panel) contentView.getTag();
        }
        panel.nametv.setText(appmodels.getTitel());
        // A zero id means no icon; clearing the drawable stops recycled rows from showing the
        // previous icon.
        if (appmodels.getId() != 0) {
            Drawable drawable = context.getResources().getDrawable(appmodels.getId());
            panel.img.setImageDrawable(drawable);
        } else {
            panel.img.setImageDrawable(null);
        }

        return contentView;
    }

    public class Panel extends BasePanel {
        TextView nametv;
        ImageView img;

        public Panel(View rootView) {
            super(rootView);
            nametv = (TextView) rootView.findViewById(R.id.nametv);
            img = (ImageView) rootView.findViewById(R.id.img);
        }
    }

}
