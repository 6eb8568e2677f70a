/*
 * Static helpers that inflate a single row layout, fill its text views and append it to a
 * LinearLayout. The distributor tabs call them in display order, so rows appear in call order.
 */
package com.quavoro.qyngcom.ui.circle.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;

/**
 * Adds "label  value" rows (item_jxs_info) to the list of a distributor detail tab.
 */
class JxsInfoRows {

    /**
     * A null value is shown as empty text rather than being passed to setText.
     */
    static void addRow(LinearLayout container, String label, String value) {
        // Inflating with attachToRoot false uses the container only for layout params. The addView
        // call below is what attaches the row; without it the row would not show.
        View row = LayoutInflater.from(container.getContext()).inflate(R.layout.item_jxs_info, container, false);
        ((TextView) row.findViewById(R.id.tv_label)).setText(label);
        ((TextView) row.findViewById(R.id.tv_value)).setText(value == null ? "" : value);
        container.addView(row);
    }

    static void addTitle(LinearLayout container, String title) {
        View row = LayoutInflater.from(container.getContext()).inflate(R.layout.item_jxs_info_title, container, false);
        ((TextView) row.findViewById(R.id.tv_title)).setText(title);
        container.addView(row);
    }
}
