package com.quavoro.kit.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The kit's ImageView, base of its animated views.
 */
public class MImageView extends ImageView {

    public MImageView(Context context) {
        super(context);
    }

    public MImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
