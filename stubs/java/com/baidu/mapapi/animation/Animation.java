package com.baidu.mapapi.animation;

/**
 * Stand-in for the Baidu map SDK's marker animation type, written from the app's calls: the app's
 * own com.baidu.mapsdkplatform.comapi.a.e takes it as a parameter and reports to its listener.
 */
public abstract class Animation {

    /**
     * Told when a marker animation starts, repeats, ends or is cancelled.
     */
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel();

        void onAnimationRepeat();
    }
}
