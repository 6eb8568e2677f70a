/*
 * Lays out a row as the adapter's content view plus a horizontal strip of buttons placed just past
 * its right edge. offset shifts both left together, so an offset equal to the summed button widths
 * reveals the whole strip. SwipeMenuListView drives the offset during a swipe and receives the
 * button clicks.
 */
package com.quavoro.qyngcom.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * One row of a SwipeMenuListView: the adapter's row view with the menu buttons laid out right of
 * it. The offset (0 = closed, menu width = open) moves both to the left.
 */
class SwipeMenuLayout extends ViewGroup {
    private View contentView;
    private final LinearLayout menuView;
    private final SwipeMenu menu;
    /**
     * Pixels the row is shifted left; setOffset keeps it between 0 and getMenuWidth().
     */
    private int offset;
    /**
     * Adapter position, reset by the list on every bind so clicks report the current item.
     */
    private int position;

    SwipeMenuLayout(Context context, View contentView, final SwipeMenu menu, final SwipeMenuListView listView) {
        super(context);
        this.contentView = contentView;
        this.menu = menu;
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            button.setTextColor(item.getTitleColor());
            button.setBackgroundDrawable(item.getBackground());
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.onMenuItemClick(SwipeMenuLayout.this, menu, index);
                }
            });
            // Each button takes its item's pixel width and the row's full height.
            menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        }
        addView(menuView);
        addView(contentView);
    }

    View getContentView() {
        return contentView;
    }

    void setContentView(View view) {
        removeView(contentView);
        contentView = view;
        // Used when the wrapped adapter returns a different view from the recycled one.
        addView(contentView);
    }

    SwipeMenu getMenu() {
        return menu;
    }

    int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    int getMenuWidth() {
        int width = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            width += item.getWidth();
        }
        // Summed on every call, so it follows later width changes; this is the row's full swipe
        // range.
        return width;
    }

    int getOffset() {
        return offset;
    }

    boolean isOpen() {
        return offset > 0;
    }

    /**
     * Moves the row; the value is kept between 0 and the menu width.
     */
    void setOffset(int newOffset) {
        // Example with two 200-pixel buttons: setOffset(500) clamps to 400 and setOffset(-30) to
        // 0.
        newOffset = Math.max(0, Math.min(newOffset, getMenuWidth()));
        int delta = offset - newOffset;
        offset = newOffset;
        if (delta != 0) {
            // Moves the laid-out children without a new layout: going from 0 to 150 gives delta
            // -150, sliding both 150 pixels left. onLayout places them from the same offset, so a
            // later layout agrees.
            contentView.offsetLeftAndRight(delta);
            menuView.offsetLeftAndRight(delta);
        }
    }

    /**
     * True when the point (in this row's coordinates) falls on the shown part of the menu.
     */
    boolean isOnMenu(float x) {
        // Example: a 1080-wide row open by 400 counts x from 680 up as the menu.
        return offset > 0 && x >= getWidth() - offset;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LayoutParams lp = contentView.getLayoutParams();
        // Content height follows its own layout params, or wrap content when it has none; its
        // width takes the list's spec unchanged.
        int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0,
                lp == null ? LayoutParams.WRAP_CONTENT : lp.height);
        contentView.measure(widthMeasureSpec, childHeightSpec);
        int height = contentView.getMeasuredHeight();
        // The strip is forced to exactly the summed button widths and the content's height.
        menuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(contentView.getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Placement is computed from offset, so a relayout keeps an open row open.
        contentView.layout(-offset, 0, width - offset, height);
        menuView.layout(width - offset, 0, width - offset + menuView.getMeasuredWidth(), height);
    }
}
