/*
 * Holds one indeterminate ProgressBar centred in the frame and shows or removes it through
 * setRefreshing; it starts hidden.
 */
package com.quavoro.qyngcom.widget.progressview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A turning progress circle, shown while setRefreshing(true).
 */
public class ProgressView extends FrameLayout {
    private final ProgressBar progressBar;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setRefreshing(false);
    }

    public void setRefreshing(boolean refreshing) {
        // GONE, not invisible, so when the bar is off it takes no space in the frame's measuring.
        progressBar.setVisibility(refreshing ? VISIBLE : GONE);
    }
}
