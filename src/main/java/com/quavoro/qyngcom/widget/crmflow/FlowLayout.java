package com.quavoro.qyngcom.widget.crmflow;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The row-wrapping layout of widget.FlowLayout, under the name the tag views of the customer
 * search use.
 */
public class FlowLayout extends com.quavoro.qyngcom.widget.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
