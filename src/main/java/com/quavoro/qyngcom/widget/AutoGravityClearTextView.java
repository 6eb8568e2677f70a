/*
 * Right-aligns the ClearTextView while it is empty, so the hint sits at the right edge, and
 * left-aligns it once it has text; both cases keep the text vertically centred.
 */
package com.quavoro.qyngcom.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * ClearTextView whose text sits like AutoGravityTextView's: empty (hint showing) to the right, any
 * text to the left.
 */
public class AutoGravityClearTextView extends ClearTextView {
    public AutoGravityClearTextView(Context context) {
        super(context);
    }

    public AutoGravityClearTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoGravityClearTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // super is called first so ClearTextView's own handling still runs; the gravity is then
        // chosen from the new text.
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (TextUtils.isEmpty(text)) {
            setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }
}
