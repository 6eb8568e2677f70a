/*
 * Lists subordinate salespeople, showing a header over each group of rows that share the same
 * pinyin value, plus name, phone, customer count, avatar and department tags. getView recycles
 * rows through ViewHolder, then uses getSortLetters and getSortLettersFirstPosition to decide
 * whether the row is the first one with its pinyin; the header shows only there. A row whose
 * pinyin matches any earlier row gets no header, so clean grouping depends on the list being
 * ordered by that value.
 */
package com.quavoro.qyngcom.adapter.crm;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.crm.SubordinateModel;
import com.quavoro.qyngcom.ui.RoundAndCircleImageView;
import com.quavoro.qyngcom.utils.DisplayUtil;
import com.quavoro.qyngcom.utils.LoadImgUtils;
import com.quavoro.qyngcom.widget.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SubordinateAdapter extends BaseAdapter {

    private Context mContext;
    private List<SubordinateModel> list;

    public SubordinateAdapter(Context context, List<SubordinateModel> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public SubordinateModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_customer_subordinate, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SubordinateModel model = list.get(position);

        // Example: with pinyin values A, A, B, position 1 gives section A, whose first position is
        // 0, so the header is hidden. Position 2 gives B, whose first position is 2, so the header
        // shows.
        String section = getSortLetters(position);
        int sectionPosition = getSortLettersFirstPosition(section);
        if (position == sectionPosition) {
            // 当前位置等于该分组第一次位置
            holder.tvLetter.setText(model.getSalerPinYin());
            holder.tvLetter.setVisibility(View.VISIBLE);
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }

        holder.tvSubordinateName.setText(model.getSalerName());
        holder.tvSubordinateTel.setText(model.getSalerMobile());
        holder.tvSubordinateCustomerNum.setText(String.valueOf(model.getCustomerCount()));
        // Requests the avatar at 40dp square, converted to pixels for both width and height.
        LoadImgUtils.loadImg(holder.imgHead,model.getSalerHeadPic(),DisplayUtil.dip2px(mContext, 40.00f), DisplayUtil.dip2px(mContext, 40.00f));
        // Department tags are rebuilt on every bind, because the holder may come from another row.
        holder.setDepartData(model.getDeptList(),mContext);
        return convertView;
    }

    /**
     * Returns null when the list is null or empty; otherwise it returns the row's pinyin value.
     */
    public String getSortLetters(int position) {
        if (list != null && !list.isEmpty()) {
           return list.get(position).getSalerPinYin();
        } else {
            return null;
        }
    }

    /**
     * Scans from index 0 and returns the first index whose pinyin equals the argument, or -1 if
     * none matches. Each bind therefore costs time in proportion to the row's position.
     */
    public int getSortLettersFirstPosition(String sortLetters) {

        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                String sortStr = list.get(i).getSalerPinYin();
                if (sortStr.equals(sortLetters)) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Caches one row's views. departList is scratch storage that is refilled on each bind.
     */
    static class ViewHolder {
        private TextView tvLetter;
        private TextView tvSubordinateName;
        private TextView tvSubordinateTel;
        private TextView tvSubordinateCustomerNum;
        private RoundAndCircleImageView imgHead;
        private FlowLayout flDepart;
        private List<String> departList = new ArrayList<>();

        public ViewHolder(View view) {
            tvLetter = view.findViewById(R.id.tv_letter);
            tvSubordinateName = view.findViewById(R.id.tv_subordinate_name);
            tvSubordinateTel = view.findViewById(R.id.tv_subordinate_tel);
            tvSubordinateCustomerNum = view.findViewById(R.id.tv_subordinate_customer_num);
            imgHead=view.findViewById(R.id.img_head);
            flDepart=view.findViewById(R.id.fl_depart);
        }

        private void setDepartData(String[] departLists, Context mContext) {
            // Both the list and the FlowLayout are cleared first, because the holder is reused;
            // without this, a previous row's tags would remain alongside the new ones.
            departList.clear();
            flDepart.removeAllViews();
            if (departLists.length > 0) {
                Collections.addAll(departList, departLists);
            }
            for (int i = 0; i < departList.size(); i++) {
                TextView tvHot = new TextView(mContext);
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                // The margin and padding values are raw pixels, not dp. setTextSize(12) uses sp,
                // its default unit.
                lp.setMargins(10, 0, 0, 0);
                tvHot.setLayoutParams(lp);
                tvHot.setText(departList.get(i));
                tvHot.setPadding(10, 2, 10, 2);
                tvHot.setTextColor(Color.parseColor("#828899"));
                tvHot.setBackgroundResource(R.drawable.bg_eara);
                tvHot.setTextSize(12);
                flDepart.addView(tvHot);
            }
        }
    }

}
