/*
 * Lays out CheckBox chips in centred, wrapping rows and reports which ones are checked. addData
 * creates one styled CheckBox per SortModel name. onMeasure and onLayout repeat the same
 * row-wrapping walk over the children: each child is measured at its wanted size, and a new row
 * starts when the running width exceeds the view's width. Each finished row is then shifted right
 * by half its leftover space.
 */
package com.quavoro.qyngcom.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.SortModel;

import java.util.ArrayList;
import java.util.List;

public class TypeSelectView extends ViewGroup {
    /**
     * Horizontal gap between chips in a row, in raw pixels.
     */
    private static final int PADDING_HOR = 16;
    /**
     * Vertical gap between rows, in raw pixels.
     */
    private static final int PADDING_VERTICAL = 24;

    public TypeSelectView(Context context) {
        super(context);
    }

    public TypeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TypeSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Checks children in child order and returns the text of each checked CheckBox. Non-CheckBox
     * children are skipped, and an empty list is returned when nothing is checked.
     */
    public List<String> getSelectTexts() {
        int childCount = getChildCount();
        List<String> values = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) view;
                if (checkBox.isChecked()) {
                    values.add(checkBox.getText().toString());
                }
            }
        }
        return values;
    }

    /**
     * A null list adds nothing. Repeated calls append more chips and do not replace the existing
     * ones.
     */
    public void addData(List<SortModel> datas) {
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                SortModel SortModel = datas.get(i);
                CheckBox checkBox = new CheckBox(getContext());
                // Each chip loads its own drawable instance from R.drawable.type_select_item_bg
                // before setting its bounds.
                Drawable drawable = getResources().getDrawable(R.drawable.type_select_item_bg);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                checkBox.setTextColor(Color.parseColor("#ffffff"));
                checkBox.setTextSize(14);
                checkBox.setBackgroundDrawable(drawable);
                // A transparent button drawable hides the check mark, so the background drawable
                // alone shows the state.
                checkBox.setButtonDrawable(android.R.color.transparent);
                checkBox.setPadding(40, 20, 40, 20);

                checkBox.setText(SortModel.getName());
                addView(checkBox);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // In this method, left holds the top offset of the current row, and currentRowLeft is the
        // row's width so far including one trailing gap.
        int width = r - l;
        int childCount = getChildCount();
        List<ViewInfo> viewInfos = new ArrayList<>();
        int left = 0;
        int row = 1;
        int currentRowLeft = 0;
        for (int i = 0; i < childCount; i++) {
            ViewInfo viewInfo = new ViewInfo();
            View child = getChildAt(i);
            // A spec of 0 means UNSPECIFIED with size 0, so each child takes its wanted size.
            child.measure(0, 0);
            int measuredWidth = child.getMeasuredWidth();
            int measuredHeight = child.getMeasuredHeight();
            // realWidth is the row width before this child, minus its trailing gap, and it is used
            // to centre the row being closed.
            int realWidth = currentRowLeft - PADDING_HOR;
            viewInfo.view = child;
            currentRowLeft += measuredWidth;
            // Worked example with width 300 and chips 100 wide: chip 0 gets l=0 and r=100, chip 1
            // gets l=116 and r=216, and chip 2 reaches 332, which is over 300, so it wraps. The
            // closed row is then shifted by (300-216)/2=42.
            if (currentRowLeft > width) {
                viewInfo.l = 0;
                viewInfo.r = measuredWidth;
                currentRowLeft = 0;
                currentRowLeft += measuredWidth + PADDING_HOR;
                row += 1;
                left = (measuredHeight + PADDING_VERTICAL) * (row - 1);
                int padding = (width - realWidth) / 2;
                for (ViewInfo info : viewInfos) {
                    View view1 = info.view;
                    view1.layout(info.l + padding, info.t, info.r + padding, info.b);
                }
                viewInfos.clear();
            } else {
                viewInfo.r = currentRowLeft;
                viewInfo.l = currentRowLeft - measuredWidth;
                currentRowLeft += PADDING_HOR;
            }
            viewInfo.t = left;
            viewInfo.b = measuredHeight + left;
            viewInfos.add(viewInfo);
        }
        // Centres the last row. In the example above, chip 2 alone gives (300-(116-16))/2=100.
        int padding = (width - (currentRowLeft - PADDING_HOR)) / 2;
        for (ViewInfo info : viewInfos) {
            View view1 = info.view;
            view1.layout(info.l + padding, info.t, info.r + padding, info.b);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec as given, whatever its mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();
        int currentRowLeft = 0;
        int currentRowHeight = 0;
        int row = 1;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.measure(0, 0);
            int measuredWidth = child.getMeasuredWidth();
            currentRowHeight = child.getMeasuredHeight();
            currentRowLeft += measuredWidth;
            if (currentRowLeft > width) {
                row += 1;
                currentRowLeft = measuredWidth + PADDING_HOR;
            } else {
                currentRowLeft += PADDING_HOR;
            }
        }
        // The height uses the last child's height for every row. For example, 2 rows of 40px chips
        // give 24+80=104.
        setMeasuredDimension(width, (row - 1) * PADDING_VERTICAL + currentRowHeight * row);
    }

    /**
     * Holds a child's computed bounds until its row is complete and the centring offset is known.
     */
    private class ViewInfo {
        private View view;
        private int l;
        private int t;
        private int r;
        private int b;
    }

}
