/*
 * Backs a multi-select list of SortModel items grouped by first sort letter. Each row shows the
 * name, a letter header on the first row of its group, and a checkbox drawn as a background. A
 * click on that checkbox flips the model's check flag in place, so the caller reads the choices
 * back through getList. Section lookups take the upper-cased first character of getSortLetters.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.SortModel;

import java.util.List;

public class SortMutiSheetActionAdapter extends BaseAdapter implements SectionIndexer {
    private List<SortModel> list = null;
    private Context mContext;

    public List<SortModel> getList() {
        return list;
    }

    /**
     * Unlike updateListView, this does not notify the list view.
     */
    public void setList(List<SortModel> list) {
        this.list = list;
    }

    public SortMutiSheetActionAdapter(Context mContext, List<SortModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * 更新视图内容
     * @param list
     */
    public void updateListView(List<SortModel> list){
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        if (list == null) return 0;
        return this.list.size();
    }

    public SortModel getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        final SortModel mContent = list.get(position);
        final ViewHolder finalViewHolder;
        if (view == null) {
            finalViewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_mutisheetaction, null);
            finalViewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
            finalViewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            finalViewHolder.tvCheckbox = (TextView) view.findViewById(R.id.tv_checkbox);
            view.setTag(finalViewHolder);
        } else {
            finalViewHolder = (ViewHolder) view.getTag();
        }
        int section = getSectionForPosition(position);
        // Only the first row with a given letter shows the header; sort letters "B", "B", "C" show
        // it on positions 0 and 2.
        if (position == getPositionForSection(section)) {
            finalViewHolder.tvLetter.setVisibility(View.VISIBLE);
            finalViewHolder.tvLetter.setText(mContent.getSortLetters());
        } else {
            finalViewHolder.tvLetter.setVisibility(View.GONE);
        }

        // The background is set on every bind because a recycled row may still show the previous
        // item's state.
        if (mContent.isCheck()){
            finalViewHolder.tvCheckbox.setBackgroundResource(R.drawable.bg_chb_choosed);
        }else {
            finalViewHolder.tvCheckbox.setBackgroundResource(R.drawable.bg_chb_normal);
        }

        // Flips the flag on the model at this position and repaints the box at once, without
        // notifyDataSetChanged. The listener is replaced on each bind so it follows the row's
        // current item.
        finalViewHolder.tvCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mContent.isCheck()) {
                   finalViewHolder.tvCheckbox.setBackgroundResource(R.drawable.bg_chb_choosed);
                    list.get(position).setIsCheck(true);
                } else {
                   finalViewHolder.tvCheckbox.setBackgroundResource(R.drawable.bg_chb_normal);
                    list.get(position).setIsCheck(false);
                }
            }
        });

        finalViewHolder.tvTitle.setText(this.list.get(position).getName());


        return view;

    }

    final static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        TextView tvCheckbox;
    }

    public Object[] getSections() {
        return null;
    }

    public int getSectionForPosition(int position) {
        // Char code of the upper-cased first sort letter, e.g. "a" gives 65. getSortLetters must be
        // non-null and non-empty.
        return list.get(position).getSortLetters().toUpperCase().charAt(0);
    }


    /**
     * Returns the first index whose first letter matches, or -1; with the list sorted by letter
     * this is the start of the group. An empty sort letter throws here.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

}
