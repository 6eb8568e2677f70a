/*
 * Binds circle search results to a ListView. setDatas refills the caller's list and stores the
 * key, and getView builds each row through a Holder cached in the view's tag. Each row's name and
 * content pass through highlight, and its marker strip is rebuilt from the level list plus an
 * optional WeChat count. searchKey and weixinBindlimit are read on every getView, so each setter
 * calls notifyDataSetChanged to redraw with the new value. A tap on the marker strip reaches the
 * listener's onMarkerClick.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.CircleLevelMode;
import com.quavoro.qyngcom.utils.LoadImgUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a circle search: users with their picture, circles and organisations with the tree
 * icon, the show name with the search key in red, the show content, and the level markers. The
 * list given to the constructor is the caller's own: setDatas refills it in place. A tap on the
 * markers asks for their explanation; the row itself is left to the ListView's item click.
 */
public class CircleSearchAdapter extends BaseAdapter {

    private Context context;
    private List<CircleCommonModel> datas;
    /**
     * Null or empty turns highlighting off, and the text is shown plain.
     */
    private String searchKey;
    private boolean weixinBindlimit;
    private OnSearchListener onSearchListener;

    public CircleSearchAdapter(Context context, List<CircleCommonModel> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * Replaces the rows with lists (null clears them) and keeps key for the highlight.
     */
    public void setDatas(String key, ArrayList<CircleCommonModel> lists) {
        this.searchKey = key;
        // Clearing the same list object, rather than replacing the field, keeps the caller's
        // reference and the adapter's rows identical.
        datas.clear();
        if (lists != null) {
            datas.addAll(lists);
        }
        notifyDataSetChanged();
    }

    /**
     * With the limit on, rows show how many WeChat accounts they have bound.
     */
    public void setWeixinBindlimit(boolean weixinBindlimit) {
        this.weixinBindlimit = weixinBindlimit;
        notifyDataSetChanged();
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The Holder saves four findViewById lookups each time a recycled row is bound.
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_circle_search, null);
            holder = new Holder();
            holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.llMarker = (LinearLayout) convertView.findViewById(R.id.ll_marker);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        CircleCommonModel model = datas.get(position);
        holder.tvName.setText(highlight(model.getShowName()));
        String content = model.getShowContent();
        // Null or empty content hides the line. The else branch must set VISIBLE again, because a
        // recycled row may have had its content hidden.
        if (TextUtils.isEmpty(content)) {
            holder.tvContent.setVisibility(View.GONE);
        } else {
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText(highlight(content));
        }
        // The constant is compared first, so a null circle type does not fail and gets the tree
        // icon.
        if (CircleCommonModel.CIRCLE_TYPE_USER.equals(model.getCircleType())) {
            LoadImgUtils.loadImg(holder.ivPic, model.getHeadPic());
        } else {
            holder.ivPic.setImageResource(R.drawable.ic_tree_img);
        }

        // Marker views are rebuilt on every bind, because a recycled row still holds the previous
        // row's markers.
        holder.llMarker.removeAllViews();
        List<CircleLevelMode> levels = model.getColorLevelList();
        if (levels != null) {
            for (int i = 0; i < levels.size(); i++) {
                holder.llMarker.addView(levels.get(i).getMarker(context));
            }
        }
        // The count shows only when the limit is on and the count is above zero; a count of 2
        // gives a label ending in ×2.
        if (weixinBindlimit && model.getWxBindnum() > 0) {
            TextView tvWx = new TextView(context);
            tvWx.setText("微信×" + model.getWxBindnum());
            tvWx.setTextSize(12);
            tvWx.setTextColor(0xff999999);
            tvWx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wechat, 0, 0, 0);
            holder.llMarker.addView(tvWx);
        }
        // The listener field is read at click time, so a listener set after binding still receives
        // the tap.
        holder.llMarker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSearchListener != null) {
                    onSearchListener.onMarkerClick();
                }
            }
        });
        // Rows without markers leave the whole row to the ListView.
        holder.llMarker.setClickable(holder.llMarker.getChildCount() > 0);
        return convertView;
    }

    /**
     * Returns "" for null text and the plain text for an empty key. Otherwise it marks each
     * non-overlapping, case-sensitive match in red. For text "abab" and key "ab", indexOf gives 0
     * and marks 0–2, then searches from 2, finds 2 and marks 2–4, then searches from 4 and gets
     * -1.
     */
    private CharSequence highlight(String text) {
        if (text == null) {
            return "";
        }
        if (TextUtils.isEmpty(searchKey)) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        int start = text.indexOf(searchKey);
        while (start >= 0) {
            span.setSpan(new ForegroundColorSpan(Color.RED), start, start + searchKey.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the whole match, so overlaps are skipped: key "aa" in "aaa"
            // marks only 0–2. A non-empty key guarantees the loop moves forward and ends.
            start = text.indexOf(searchKey, start + searchKey.length());
        }
        return span;
    }

    public interface OnSearchListener {
        void onItemClick(CircleCommonModel circleCommonModel);

        void onMarkerClick();
    }

    /**
     * Caches one row's views in its tag; it is filled only when that row is first inflated.
     */
    static final class Holder {
        ImageView ivPic;
        TextView tvName;
        TextView tvContent;
        LinearLayout llMarker;
    }
}
