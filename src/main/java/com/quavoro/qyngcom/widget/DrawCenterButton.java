/*
 * Centres a button's left icon and its text together by shifting the canvas before the normal
 * drawing.
 */
package com.quavoro.qyngcom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 左侧图标与文字一起居中显示的按钮(普通 Button 的 drawableLeft 总贴在左边)。
 */
public class DrawCenterButton extends Button {

    public DrawCenterButton(Context context) {
        super(context);
    }

    public DrawCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawCenterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawableLeft = getCompoundDrawables()[0];
        if (drawableLeft != null) {
            float textWidth = getPaint().measureText(getText().toString());
            // The content width is the text plus the icon plus the gap between them, and the
            // canvas moves right by half the space left over: a width of 300 with padding 20 on
            // each side and a body of 160 gives a shift of (300 - 40 - 160) / 2 = 50.
            float bodyWidth = textWidth + drawableLeft.getIntrinsicWidth() + getCompoundDrawablePadding();
            canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }
}
