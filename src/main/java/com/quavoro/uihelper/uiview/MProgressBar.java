package com.quavoro.uihelper.uiview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Loading picture that plays a frame animation (an animation-list drawable).
 */
public class MProgressBar extends ImageView {

    public MProgressBar(Context context) {
        super(context);
    }

    public MProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置动画
     *
     * @param animationId an animation-list drawable
     */
    public MProgressBar setPBAnimotion(int animationId) {
        setImageResource(animationId);
        return this;
    }

    /**
     * true plays the animation, false stops it. A drawable that is not an animation is left
     * still.
     */
    public void start(boolean start) {
        Drawable drawable = getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) drawable;
            if (start) {
                animation.start();
            } else {
                animation.stop();
            }
        }
    }
}
