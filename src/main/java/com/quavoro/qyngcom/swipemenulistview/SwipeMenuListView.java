/*
 * Tracks one gesture at a time in touchState: touchDown notes where the finger landed and on which
 * row, checkSwipeStart decides on the first moves whether it is a swipe or a vertical scroll, and
 * onTouchEvent then drags or settles the row. At most one row is open, held in openLayout;
 * MenuAdapter closes and forgets recycled rows. Interception and onTouchEvent share this state, so
 * a swipe can be claimed in either.
 */
package com.quavoro.qyngcom.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows slide left under a horizontal swipe to show the buttons the
 * SwipeMenuCreator put in their menu. A swipe past half the menu width leaves the menu open;
 * a click on a button reports (row position, menu, button index) to the OnMenuItemClickListener
 * and closes the menu. Touching anywhere else while a menu is open only closes it.
 */
public class SwipeMenuListView extends ListView {
    /**
     * States: undecided, horizontal swipe of touchLayout, vertical scroll left to the list, and a
     * touch that only closed a menu and is swallowed until it ends.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SWIPE = 1;
    private static final int TOUCH_SCROLL = 2;
    private static final int TOUCH_CLOSE = 3;

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;
    private final int touchSlop;

    private float downX;
    private float downY;
    private int touchState = TOUCH_NONE;
    /**
     * touchLayout's offset when the swipe began, so dragging an open row continues from its open
     * position.
     */
    private int startOffset;
    private SwipeMenuLayout touchLayout;
    private SwipeMenuLayout openLayout;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every adapter is wrapped so each row comes back inside a SwipeMenuLayout.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * Closes the open menu, if any.
     */
    public void closeMenu() {
        if (openLayout != null) {
            openLayout.setOffset(0);
            openLayout = null;
        }
    }

    void onMenuItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index) {
        if (onMenuItemClickListener != null) {
            onMenuItemClickListener.onMenuItemClick(layout.getPosition(), menu, index);
        }
        // The listener runs before closing, so it still sees the row open.
        closeMenu();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(ev);
                // A down that closed a menu is intercepted so the row underneath never takes it as
                // a tap.
                if (touchState == TOUCH_CLOSE) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (checkSwipeStart(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The down was already seen by onInterceptTouchEvent.
        int action = ev.getActionMasked();
        if (touchState == TOUCH_CLOSE) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touchState = TOUCH_NONE;
                touchLayout = null;
            }
            return true;
        }
        // Reached when no child took the down, so moves arrive here without passing through
        // interception.
        if (action == MotionEvent.ACTION_MOVE && touchState == TOUCH_NONE && checkSwipeStart(ev)) {
            return true;
        }
        if (touchState == TOUCH_SWIPE) {
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    // A leftward move widens the offset: from a closed row, a down at x 500 moved
                    // to x 380 gives offset 120.
                    touchLayout.setOffset(startOffset - (int) (ev.getX() - downX));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    SwipeMenuLayout layout = touchLayout;
                    // Settles at half the menu: with a 400-pixel menu, offset 201 opens fully and
                    // 200 closes.
                    if (layout.getOffset() > layout.getMenuWidth() / 2) {
                        layout.setOffset(layout.getMenuWidth());
                        // No other row can be open now, since a down anywhere else while a menu is
                        // open becomes TOUCH_CLOSE.
                        openLayout = layout;
                    } else {
                        layout.setOffset(0);
                        if (openLayout == layout) {
                            openLayout = null;
                        }
                    }
                    touchState = TOUCH_NONE;
                    touchLayout = null;
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeEnd(layout.getPosition());
                    }
                    return true;
            }
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchState = TOUCH_NONE;
            touchLayout = null;
        }
        // Taps and vertical scrolls get the normal ListView handling.
        return super.onTouchEvent(ev);
    }

    private void touchDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        touchState = TOUCH_NONE;
        touchLayout = null;
        int position = pointToPosition((int) downX, (int) downY);
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        if (child instanceof SwipeMenuLayout) {
            touchLayout = (SwipeMenuLayout) child;
        }
        // A down on the open row's shown buttons keeps it open so a button can be clicked; any
        // other down closes it. Subtracting the row's left edge puts x in row coordinates.
        if (openLayout != null && (openLayout != touchLayout || !openLayout.isOnMenu(downX - openLayout.getLeft()))) {
            closeMenu();
            touchState = TOUCH_CLOSE;
        }
    }

    /**
     * A move wider than the touch slop and wider than high, on a row that has a menu, starts a
     * swipe; a taller one leaves the gesture to the list.
     */
    private boolean checkSwipeStart(MotionEvent ev) {
        if (touchState != TOUCH_NONE) {
            return touchState == TOUCH_SWIPE;
        }
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // Vertical wins ties: with slop 16, dx 20 and dy 20 is a scroll.
        if (dy > touchSlop && dy >= dx) {
            touchState = TOUCH_SCROLL;
            return false;
        }
        // Example with slop 16: dx 30, dy 10 on a row with buttons starts a swipe; on a row
        // without buttons the gesture stays undecided.
        if (dx > touchSlop && dx > dy && touchLayout != null && touchLayout.getMenuWidth() > 0) {
            touchState = TOUCH_SWIPE;
            startOffset = touchLayout.getOffset();
            if (getParent() != null) {
                // Keeps an enclosing scroller from taking the rest of the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // The list may have taken the down as the start of a tap or a press: cancel it.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            if (onSwipeListener != null) {
                onSwipeListener.onSwipeStart(touchLayout.getPosition());
            }
            return true;
        }
        return false;
    }

    /**
     * Wraps the caller's adapter: each row view goes into a SwipeMenuLayout holding the menu
     * made for the row's view type.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                // A recycled row may be the open one; it is forgotten and closed so the new item
                // does not appear open.
                if (layout == openLayout) {
                    openLayout = null;
                }
                layout.setOffset(0);
                View old = layout.getContentView();
                // The recycled content view goes back to the caller's adapter for reuse; the row
                // keeps the menu built for its first view type.
                View content = adapter.getView(position, old, parent);
                if (content != old) {
                    layout.setContentView(content);
                }
            } else {
                View content = adapter.getView(position, null, parent);
                SwipeMenu menu = new SwipeMenu();
                menu.setViewType(adapter.getItemViewType(position));
                if (menuCreator != null) {
                    // With no creator the menu stays empty, its width sum is 0 and the row never
                    // swipes.
                    menuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(getContext(), content, menu, SwipeMenuListView.this);
            }
            // Set on every bind so clicks and swipe callbacks name the row's current item.
            layout.setPosition(position);
            return layout;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }

    public interface OnMenuItemClickListener {
        /**
         * index is the button's place in the menu, in the order the creator added it.
         */
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        /**
         * Called on release of every swipe, whether the row ended open or closed.
         */
        void onSwipeEnd(int position);
    }
}
