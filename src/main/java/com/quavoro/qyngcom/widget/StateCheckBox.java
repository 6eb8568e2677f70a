/*
 * A checkbox with no button drawable that draws a stroked rounded rectangle over its bounds, using
 * the same colour as its text; setColor changes both and redraws.
 */
package com.quavoro.qyngcom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

public class StateCheckBox extends AppCompatCheckBox {
    int color = Color.BLACK;
    /**
     * Corner radius in pixels; 0 gives square corners.
     */
    int round = 0;
    private Paint paint;

    public StateCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setColor(color);
        // The stroke is centred on the rectangle edge, so half of it falls outside the view and is
        // clipped.
        paint.setStrokeWidth(2 * 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setButtonDrawable(null);
        setPadding(15, 5, 15, 5);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        setTextColor(color);
        paint.setColor(color);
        RectF rect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rect, round, round, paint);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }
}
