/*
 * Host for empty and error views: shows one by type code, optionally anchored to a view, refreshes
 * data, and sets a resource id and message per type. HttpManagerS calls the two-argument
 * showEmptyView when a request fails.
 */
package com.quavoro.qyngcom.interfaces;

import android.view.View;

public interface EmptyLayoutContex {
    void showEmptyView(int type, View view);

    void showEmptyView(int type);

    void onRefreshData();

    void setEmptyViewAttr(int type, int resId, CharSequence msg);
}
