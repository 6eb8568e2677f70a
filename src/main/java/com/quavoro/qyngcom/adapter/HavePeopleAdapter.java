/*
 * Shows SortModel people as an alphabetised list, with a letter header at the start of each group
 * and a single-choice check mark. As a SectionIndexer, a row's section is the char code of the
 * upper-cased first character of its sort letters. getPositionForSection finds the first row with
 * that code. The chosen row is kept as its position in checkPosition, toggled from each row's
 * click listener and read back through getCheckModel.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.SortModel;
import com.quavoro.qyngcom.utils.LoadImgUtils;

import java.util.List;

public class HavePeopleAdapter extends BaseAdapter implements SectionIndexer {
    private List<SortModel> list = null;
    private Context mContext;

    public HavePeopleAdapter(Context mContext, List<SortModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public List<SortModel> getList() {
        return list;
    }

    public void setList(List<SortModel> list) {
        this.list = list;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void updateListView(List<SortModel> list) {
        // Swaps in the new list and redraws. checkPosition is kept as an index, so afterwards it
        // refers to whatever record now sits at that position.
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list == null ? 0 : this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // Row ids are positions, so a record's id changes when its place in the list changes.
        return position;
    }

    /**
     * Caches a row's child views so that findViewById runs only when the row is first inflated.
     */
    static final class ViewHolder {
        ImageView headurl;
        TextView tv_username;
        TextView tv_checkbox;
        RelativeLayout rl_check;
        TextView tv_catalog;

    }

    /**
     * Holds the position of the checked row as decimal text, or "" when nothing is checked, so at
     * most one row is checked at a time.
     */
    String checkPosition = "";

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final SortModel mContent = list.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item, null);
            viewHolder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            viewHolder.tv_checkbox = (TextView) convertView.findViewById(R.id.tv_checkbox);
            viewHolder.headurl = (ImageView) convertView.findViewById(R.id.headurl);
            viewHolder.tv_catalog = (TextView) convertView.findViewById(R.id.catalog);
            viewHolder.rl_check = (RelativeLayout) convertView.findViewById(R.id.rl_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);
        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            viewHolder.tv_catalog.setVisibility(View.VISIBLE);
            viewHolder.tv_catalog.setText(mContent.getSortLetters());
        } else {
            viewHolder.tv_catalog.setVisibility(View.GONE);
        }

        if (checkPosition.equals("" + position)) {
            viewHolder.tv_checkbox.setBackgroundResource(R.drawable.bg_chb_choosed);
        } else {
            viewHolder.tv_checkbox.setBackgroundResource(R.drawable.bg_chb_normal);
        }


        // A new listener is attached on every bind so that a recycled row captures its current
        // position. Clicking the checked row clears the choice, clicking another row moves the
        // choice there, and notifyDataSetChanged redraws every check box.
        viewHolder.rl_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPosition.equals("" + position)) {
                    checkPosition = "";
                } else {
                    checkPosition = "" + position;
                }
                notifyDataSetChanged();
            }
        });
        viewHolder.tv_username.setText(this.list.get(position).getName());

        String url = this.list.get(position).getPicPath();

        LoadImgUtils.loadImg(viewHolder.headurl, url, LoadImgUtils.config(mContext, R.drawable.icon_app, R.drawable.icon_app));


        return convertView;

    }

    public int getSectionForPosition(int position) {
        // Only the first character counts after upper-casing, so abc and A share section 65, the
        // code of 'A'.
        return list.get(position).getSortLetters().toUpperCase().charAt(0);
    }

    public int getPositionForSection(int section) {
        // Scans from the top, so it returns the earliest matching row, or -1 when no row has that
        // letter.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    public Object[] getSections() {
        return null;
    }

    public SortModel getCheckModel() {
        try {
            // An empty checkPosition fails to parse and falls into the catch, so no choice returns
            // null. A stored index at or beyond the current list size also returns null, for
            // example 3 with two rows.
            int checkposition = Integer.parseInt(checkPosition);
            if (checkposition < list.size()) {
                return list.get(checkposition);
            }
        }catch (NumberFormatException e){

        }
        return null;
    }
}
