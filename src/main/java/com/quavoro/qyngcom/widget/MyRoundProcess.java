/*
 * Draws a ring whose lit part follows the progress, with the whole-number percentage centred
 * inside. setProgress clamps the value and asks for a redraw; onDraw paints a full track circle,
 * then the progress arc over it, then the text, all sized from the view's own dimensions.
 */
package com.quavoro.qyngcom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round download progress: a ring filled clockwise from the top, with the percentage in the
 * middle. Progress runs from 0 to 100.
 */
public class MyRoundProcess extends View {

    private float progress;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();

    public MyRoundProcess(Context context) {
        super(context);
    }

    public MyRoundProcess(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = getWidth() / 10f;
        // For a 100x100 view, the stroke is 10 and the radius 40, so the ring spans 35 to 45 from
        // the centre and stays inside the view.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0x66FFFFFF);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.WHITE);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The arc starts at -90 degrees, straight up, and sweeps clockwise 3.6 degrees per
        // percent, so 25 gives 90 degrees.
        canvas.drawArc(oval, -90, progress * 360 / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(radius * 0.7f);
        paint.setTextAlign(Paint.Align.CENTER);
        // The cast truncates, so 99.9 shows 99%. Subtracting half of ascent plus descent puts the
        // text's vertical middle on cy.
        canvas.drawText((int) progress + "%", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
