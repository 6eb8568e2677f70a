/*
 * Lists saved navigation points, one row per NavigationHis showing its longitude and latitude
 * strings under labels. Each row's right button reports the row's position to the
 * SearchHisListener given through setListener, which is left to remove the entry and refresh.
 * getList and setList expose the list the rows are read from.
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
import com.quavoro.qyngcom.bean.NavigationHis;
import com.quavoro.qyngcom.ui.SearchHisListener;

import java.util.List;

public class NavHisAdapter extends BaseAdapter {

    private Context context;
    List<NavigationHis> list = null;
    SearchHisListener Listener;


    /**
     * The list may be null; getCount then reports no rows.
     */
    public NavHisAdapter(Context context, List<NavigationHis> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list != null)
            return list.size();
        else
            return 0;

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NavigationHis itemNavigationHis = list.get(position);
        View view;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        Panel panel;
        if (convertView == null) {
            view = layoutInflater.inflate(R.layout.adapter_naviation, null);
            panel = new Panel(view);
            view.setTag(panel);
        } else {
            view = convertView;
            panel = (Panel) view.getTag();
        }
        String Lot   = itemNavigationHis.getLot();
        String Lat   = itemNavigationHis.getLat();

        // Lot and Lat are shown as stored, under the longitude and latitude labels.
        panel.tv_lot.setText("经度:" +Lot);
        panel.tv_lat.setText("纬度:" + Lat);



        // The click listener is replaced on every bind, so a recycled row reports its current
        // position. Nothing happens when no listener is set.
        panel.imgbtn_startright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Listener != null)
                    Listener.delete(position);
            }



        });

        return view;


    }

    public List<NavigationHis> getList() {
        return list;
    }

    /**
     * Swaps the list without redrawing; call notifyDataSetChanged afterwards.
     */
    public void setList(List<NavigationHis> list) {
        this.list = list;
    }

    public class Panel extends BasePanel {
        TextView tv_lat, tv_lot ;
        ImageButton imgbtn_startleft,imgbtn_startright;

        public Panel(View view) {
            super(view);
            tv_lat   = (TextView) view.findViewById(R.id.tv_lat);
            tv_lot  = (TextView) view.findViewById(R.id.tv_lot);
            imgbtn_startright= (ImageButton) view.findViewById(R.id.imgbtn_startright);
            imgbtn_startleft= (ImageButton) view.findViewById(R.id.imgbtn_startleft);
            // Non-focusable buttons leave the row itself able to receive the ListView's item
            // clicks, because a focusable child in a row would take them.
            imgbtn_startleft.setFocusable(false);
            imgbtn_startright.setFocusable(false);
        }
    }

    public SearchHisListener getListener() {
        return Listener;
    }

    public void setListener(SearchHisListener listener) {
        Listener = listener;
    }
}
