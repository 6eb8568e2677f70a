/*
 * Keeps the text right-aligned while it is empty and left-aligned once it has content, checking
 * again on every text change; both cases stay vertically centered.
 */
package com.quavoro.qyngcom.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

public class AutoGravityTextView extends AppCompatTextView {
    public AutoGravityTextView(Context context) {
        super(context);
    }

    public AutoGravityTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoGravityTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // TextUtils.isEmpty treats null and zero length alike, so any hint shown over empty text
        // sits at the right.
        if (TextUtils.isEmpty(text)) {
            setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }
}
