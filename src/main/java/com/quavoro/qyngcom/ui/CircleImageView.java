/*
 * Adds no code of its own: each of the three constructors passes straight to
 * RoundAndCircleImageView, which does the circular clipping.
 */
package com.quavoro.qyngcom.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round head picture of the certification screen; drawn like RoundAndCircleImageView.
 */
public class CircleImageView extends RoundAndCircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
