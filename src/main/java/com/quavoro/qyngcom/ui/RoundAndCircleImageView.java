/*
 * Clips every ImageView draw to a circle centred in the view, with the shorter side as its
 * diameter. The path is kept in a field but rebuilt on each draw, so a change in size takes effect
 * on the next frame.
 */
package com.quavoro.qyngcom.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside a circle (head pictures).
 */
public class RoundAndCircleImageView extends ImageView {
    private final Path clipPath = new Path();

    public RoundAndCircleImageView(Context context) {
        super(context);
    }

    public RoundAndCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundAndCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Worked example: a 200×120 view gives centre (100, 60) and radius 60, so a 40px strip is
        // cut off at each side.
        int w = getWidth();
        int h = getHeight();
        clipPath.reset();
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // save and restore end the clip after the image content is drawn, so it does not carry
        // over to later drawing on this canvas.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
