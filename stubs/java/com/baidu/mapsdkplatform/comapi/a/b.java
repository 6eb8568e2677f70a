package com.baidu.mapsdkplatform.comapi.a;

import android.animation.Animator;
import android.view.animation.Interpolator;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.map.Marker;

/**
 * Stand-in for the Baidu map SDK's internal base of marker animations, written from what the
 * app's own subclass e (the grow/shrink animation) overrides: the listener, interpolator, repeat
 * mode and count, duration and start offset setters, binding to a marker, start and cancel, and
 * the hook that wires an animator's callbacks.
 */
public abstract class b {

    public abstract void a(Animation.AnimationListener listener);

    public abstract void a(Interpolator interpolator);

    /** Repeat mode (ValueAnimator.RESTART or REVERSE). */
    public abstract void a(int mode);

    /** Duration in milliseconds. */
    public abstract void a(long time);

    /** Binds the animation to a marker. */
    public abstract void a(Marker marker, Animation animation);

    /** Starts the animation. */
    public abstract void a();

    /** Cancels the animation. */
    public abstract void b();

    /** Repeat count. */
    public abstract void b(int repeatCount);

    /** Start offset in milliseconds. */
    public abstract void c(int offset);

    /** Wires the animator's callbacks to the animation listener. */
    protected abstract void a(Animator animator);
}
