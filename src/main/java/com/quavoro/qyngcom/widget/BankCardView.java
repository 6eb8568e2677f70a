/*
 * Gives a card shape by taking height from the available width at a 1.8:1 ratio and measuring the
 * children against that exact height.
 */
package com.quavoro.qyngcom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BankCardView extends FrameLayout {
    public BankCardView(Context context) {
        super(context);
    }

    public BankCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BankCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec); // 宽度
        // The cast truncates: a width of 1000 gives a height of 555.
        int height = (int) (width / 1.8); // 宽高比 1.8 : 1
        int makeMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, makeMeasureSpec);

    }



}
