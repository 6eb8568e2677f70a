package com.quavoro.qyngcom.ui.friends;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The search box of the select and customer screens: the app's widget.ClearEditText (an
 * EditText with a clear button on the right) under the name these screens import.
 */
public class ClearEditText extends com.quavoro.qyngcom.widget.ClearEditText {

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
