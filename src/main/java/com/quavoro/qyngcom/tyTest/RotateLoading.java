/*
 * Draws a spinner of two 90-degree arcs half a turn apart that turn once a second while running.
 * start shows the view and runs a repeating linear animator from 0 to 360; each animator update
 * stores the value as the drawing angle and redraws the view. stop and detaching from the window
 * cancel the animator. The animator is built on the first start and reused by every later start.
 */
package com.quavoro.qyngcom.tyTest;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading indicator: two opposite arcs turning round while started. Hidden when stopped.
 */
public class RotateLoading extends View {
    /**
     * White rounded-cap stroke, 6dp wide: on a density of 2.0 this is 6 × 2.0 = 12px.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Start angle in degrees, from 0 to 360. The animator writes it and onDraw reads it.
     */
    private float angle;
    private ValueAnimator animator;

    public RotateLoading(Context context) {
        this(context, null);
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        setVisibility(INVISIBLE);
    }

    public void start() {
        setVisibility(VISIBLE);
        // Built only once and kept, so later starts reuse the same animator and listener.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 360f);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    angle = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        // The isStarted check keeps a second start from restarting a running turn at 0.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
        }
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops the endlessly repeating animator from going on invalidating a view
        // that is no longer shown.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = paint.getStrokeWidth();
        // The oval is inset by the whole stroke width so the stroke, which is centred on the
        // oval's edge, stays inside the view. For a 100px view with a 12px stroke the oval runs
        // from 12 to 88.
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(oval, angle, 90, false, paint);
        // The second arc starts half a turn after the first. At angle 30 the arcs cover 30–120 and
        // 210–300 degrees.
        canvas.drawArc(oval, angle + 180, 90, false, paint);
    }
}
