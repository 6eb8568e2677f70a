/*
 * A horizontally scrolling breadcrumb bar: a row of TextViews in one LinearLayout, kept in step
 * with the datas list of CircleCommonModel nodes. With a root from addRoot at child 0, child i
 * above 0 shows datas.get(i - 1). Items before the last carry the SEGMENT suffix and stay enabled
 * for clicks, while the newest item is the disabled current location. Clicking an item trims the
 * trail back to it and reports its node to OnNavClickListener; popBack drops the last step and
 * clearNav starts over.
 */
package com.quavoro.qyngcom.ui.com;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.CircleCommonModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 目录结构导航
 */

@Deprecated
public class StructNavView extends HorizontalScrollView {
    private Context context;
    LinearLayout linearLayout;
    private List<CircleCommonModel> datas = new ArrayList<CircleCommonModel>();

    private ColorStateList colorStateList;
    /**
     * Three characters long, which is why text is cut with length() - 3 when an item becomes the
     * last one again.
     */
    private final String SEGMENT = "  >";//分隔符

    public StructNavView(Context context) {
        this(context, null);
    }

    public StructNavView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StructNavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }



    private void init() {
        // The text colour follows the enabled state, so clickable items and the current item look
        // different.
        colorStateList = getResources().getColorStateList(R.color.text_enable_gray_blue);
        linearLayout = new LinearLayout(context);
        linearLayout.setPadding(10, 10, 10, 10);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setVisibility(View.GONE);
        addView(linearLayout);
    }

    /**
     * Kept so clearNav can re-add the root and addItem can leave the root title without a suffix.
     */
    public String ROOT_NAME;
    public void addRoot(String root_name) {
        ROOT_NAME = root_name;
        addItem(-1, root_name, true);
    }

    @Override
    public void setVisibility(int visibility) {
        linearLayout.setVisibility(visibility);
    }

    public void addDatas(List<CircleCommonModel> _datas) {
        if (_datas == null || _datas.isEmpty()) return;
        // getChildAt returns null when there are no children, so without a root the suffix step is
        // skipped.
        TextView lastTextView = (TextView) linearLayout.getChildAt(linearLayout.getChildCount() - 1);
        if (lastTextView != null) {
            lastTextView.setText(lastTextView.getText() + SEGMENT);
            lastTextView.setEnabled(true);
        }

        for (int i = 0; i < _datas.size(); i++) {
            final CircleCommonModel model = _datas.get(i);
            // All new nodes but the last get the suffix and are enabled; the last one is the
            // current location.
            if (i != _datas.size() - 1) {
                addItem(model.getDataId(), model.getShowName(), true);
            } else {
                final TextView textView = addItem(model.getDataId(), model.getShowName(), false);
                // Scrolling is posted with a 5 ms delay instead of run at once, so the new
                // TextView has a chance to be laid out before scrollTab reads its width and x.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollTab(textView);
                    }
                }, 5);
            }
        }
        datas.addAll(_datas);
        linearLayout.setVisibility(View.VISIBLE);
    }

    public void addData(final CircleCommonModel circleCommonModel) {
        if (circleCommonModel == null) return;
        if (datas != null && datas.size() > 0)
            if (datas.get(datas.size() - 1).getDataId() == circleCommonModel.getDataId()) return;

        TextView lastTextView = (TextView) linearLayout.getChildAt(linearLayout.getChildCount() - 1);
        if (lastTextView != null) {
            lastTextView.setText(lastTextView.getText() + SEGMENT);
            lastTextView.setEnabled(true);
        }
        final TextView textView = addItem(circleCommonModel.getDataId(), circleCommonModel.getShowName(), false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollTab(textView);
            }
        }, 5);
        datas.add(circleCommonModel);
        linearLayout.setVisibility(View.VISIBLE);
    }


    private TextView addItem(int id, String title, boolean isLeaf) {
        TextView textView = new TextView(context);
        textView.setTextColor(colorStateList);
        textView.setEnabled(isLeaf);
        textView.setPadding(10, 10, 10, 10);
        textView.setTextSize(16);
        textView.setOnClickListener(onClickListener);
        // The root title is never suffixed here; addDatas or addData appends SEGMENT to it when
        // the first node arrives.
        if (isLeaf && title != null && !title.equals(ROOT_NAME)) title += SEGMENT;
        textView.setId(id);
        textView.setText(title);
        linearLayout.addView(textView);
        return textView;
    }

    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = linearLayout.indexOfChild(v);
            TextView textView = (TextView) v;
            String context = textView.getText().toString();
            textView.setText(context.substring(0, context.length() - 3));
            CircleCommonModel circleCommonModel;
            // Child 0 is treated as the root: the bar hides and the listener gets null.
            if (index == 0) {
                linearLayout.setVisibility(View.GONE);
                circleCommonModel = null;
            } else {
                // Example: root plus A, B, C and a click on B at index 2 gives datas.get(1), which
                // is B; the loops below then keep datas A, B and the children root, A, B.
                circleCommonModel = datas.get(index - 1);
                v.setEnabled(false);
            }
            if (onNavClickListener != null) {
                onNavClickListener.onNavClick(circleCommonModel);
            }
            int size = datas.size();
            for (int i = index; i < size; i++) {
                // Removing at the same index each pass shifts later entries down, so size - index
                // removals clear everything from index on.
                datas.remove(index);
            }

            int childCount = linearLayout.getChildCount();
            for (int i = index + 1; i < childCount; i++) {
                linearLayout.removeViewAt(index + 1);
            }
            scrollTab(v);
        }
    };

    /**
     * Returns null when there is nothing to pop; otherwise the new last node, or a new model with
     * dataId -1 when the trail is now empty.
     */
    public CircleCommonModel popBack() {
        if (datas.size() == 0) return null;
        linearLayout.removeViewAt(linearLayout.getChildCount() - 1);
        if (linearLayout.getChildCount() > 0) {
            TextView textView = (TextView) linearLayout.getChildAt(linearLayout.getChildCount() - 1);
            String text = textView.getText().toString();
            textView.setText(text.substring(0, text.length() - 3));
            // The new last item is disabled, except a lone root item, which stays enabled when a
            // root name is set.
            if (linearLayout.getChildCount() > 1 || TextUtils.isEmpty(ROOT_NAME)) textView.setEnabled(false);
        }
        datas.remove(datas.size() - 1);
        CircleCommonModel model;
        if (datas.size() >= 1) {
            model = datas.get(datas.size() - 1);
        } else {
            linearLayout.setVisibility(GONE);
            model = new CircleCommonModel();
            model.setDataId(-1);
        }
        return model;
    }

    public void clearNav() {
        linearLayout.removeAllViews();
        datas.clear();
        if(!TextUtils.isEmpty(ROOT_NAME)){
            addItem(-1, ROOT_NAME, true);
        }
        linearLayout.setVisibility(View.GONE);
    }

    public CircleCommonModel getLastNode() {
        if (datas.size() > 0) return datas.get(datas.size() - 1);
        else return null;
    }

    /**
     * Joins show names with ">" and no spaces: A then B gives "A>B"; an empty trail gives "".
     */
    public String getStructNav() {
        int size = datas.size();
        String nav = "";
        for (int i = 0; i < size; i++) {
            if (i == 0) nav = datas.get(i).getShowName();
            else nav += ">" + datas.get(i).getShowName();
        }
        return nav;
    }

    public void scrollTab(View tab) {
        int tabWidth = tab.getMeasuredWidth();
        // Aims at the tab's right edge: for x 300 and width 80 the target is 380, and
        // smoothScrollTo clamps it to the scrollable range.
        int scrollX = (int) (tab.getX() + tabWidth);
        smoothScrollTo(scrollX, 0);
    }

    public void setOnNavClickListener(OnNavClickListener onNavClickListener) {
        this.onNavClickListener = onNavClickListener;
    }

    private OnNavClickListener onNavClickListener;
    public interface OnNavClickListener {
        void onNavClick(CircleCommonModel model);
    }
}
