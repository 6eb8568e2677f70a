/*
 * Binds a list of search-history strings to list rows, each showing the text and a delete button.
 * getView recycles rows through a Panel kept in the row tag. A click on the delete button passes
 * the row index to the listener set through setSearchListener, and the adapter itself removes
 * nothing.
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
import com.quavoro.qyngcom.ui.SearchHisListener;

import java.util.List;

public class SerachHisAdapter extends BaseAdapter {

    List<String> list = null;
    String type;

    SearchHisListener listener;
    private Context context;

    public SerachHisAdapter(Context mContext, List<String> list) {
        this.context = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows and getItem and getView
        // are not reached.
        if (list != null)
            return list.size();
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
    public View getView(final int index, View convertView, ViewGroup parent) {
        final String model = list.get(index);
        Panel holder = null;

         LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_his, null);
            holder = new Panel(convertView);

            convertView.setTag(holder);
        } else {
            // A recycled row already carries the Panel stored in its tag when it was first
            // inflated.
            holder = (Panel) convertView.getTag();
        }
        holder.tv_titel.setText(model);

         // The listener is set again on every bind because a recycled row may now stand for a
         // different index.
         holder.btn_delet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.delete(index);
                }
            }
        });


        return convertView;
    }

    public class Panel extends BasePanel {
        ImageButton btn_delet;
        TextView tv_titel;

        public Panel(View view) {
            super(view);
            tv_titel = (TextView) view.findViewById(R.id.tv_titel);
            btn_delet = (ImageButton) view.findViewById(R.id.btn_delet);
            // A focusable button inside a list row stops the row from taking item clicks, so focus
            // is turned off here.
            btn_delet.setFocusable(false);
        }
    }

    /**
     * Only swaps the list; call notifyDataSetChanged afterwards to redraw the rows.
     */
    public void setListDate(List<String> list){
        this.list = list;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public void setSearchListener(SearchHisListener listener) {
        this.listener = listener;
    }
}
