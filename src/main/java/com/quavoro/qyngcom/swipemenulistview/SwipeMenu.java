package com.quavoro.qyngcom.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons of one row's swipe menu, filled by a SwipeMenuCreator. The view type is the row's
 * adapter view type, so a creator can give different rows different menus (or none).
 */
public class SwipeMenu {
    private final List<SwipeMenuItem> menuItems = new ArrayList<>();
    private int viewType;

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }

    public int getViewType() {
        return viewType;
    }

    void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
