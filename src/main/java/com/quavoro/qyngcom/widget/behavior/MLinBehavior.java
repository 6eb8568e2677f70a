/*
 * Collapses a header as the sibling AppBarLayout scrolls: a CoordinatorLayout behavior on a
 * LinearLayout turns the app bar's offset into one fraction. That fraction slides and shrinks the
 * first child (a FrameLayout) toward toolbar-sized end values, and slides the second child (a
 * LinearLayout) while fading that child's own second view. End sizes come from dimension resources
 * in the constructor. Start positions and the scroll range are cached lazily from the first layout
 * that yields non-zero values.
 */
package com.quavoro.qyngcom.widget.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quavoro.qyngcom.R;

public class MLinBehavior extends CoordinatorLayout.Behavior<LinearLayout> {
    Context mContext;
    private AccelerateInterpolator mMoveXInterpolator;
    private DecelerateInterpolator mMoveYInterpolator;

    private int mToolBarHeight;
    private float mImageOriginalX;
    private float mImageOriginalY;
    private int mImageOriginalSize;
    private int mImageFinalSize;
    private float mImageFinalX;
    private float mImageFinalY;
    private float mImageScaleSize;
    private int mTotalScrollRange;

    private float mTvNameOriginalX;
    private float mTvNameOriginalY;
    private int mTvNameOriginalHeight;
    private float mTvNameFinalX;
    private float mTvNameFinalY;

    public MLinBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initData();
    }

    private void initData() {
        // These are pixel sizes read once per instance; mTvNameFinalX is the x position where the
        // name group ends.
        mImageFinalSize = mContext.getResources().getDimensionPixelSize(R.dimen.avatar_final_size);
        mImageFinalX = mContext.getResources().getDimensionPixelSize(R.dimen.avatar_final_x);
        mToolBarHeight = mContext.getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        mTvNameFinalX = mContext.getResources().getDimensionPixelSize(R.dimen.avatar_final_title_x);

        // At fraction 0.5, decelerate gives 0.75 and accelerate gives 0.25, so the header drops
        // early and slides sideways late.
        mMoveYInterpolator = new DecelerateInterpolator();
        mMoveXInterpolator = new AccelerateInterpolator();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, LinearLayout child, View dependency) {
        // Matching an AppBarLayout makes CoordinatorLayout report each of its moves to
        // onDependentViewChanged.
        if (dependency instanceof AppBarLayout) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, LinearLayout child, View dependency) {
        // Only app bar changes drive the header, including the fully expanded offset 0.
        if(!(dependency instanceof AppBarLayout)){

        }else{
            if (dependency instanceof AppBarLayout) {
                // Index 0 must hold a FrameLayout, or the cast throws.
                FrameLayout headView = (FrameLayout) child.getChildAt(0);
                getHeadOriginalData(headView, (AppBarLayout) dependency);
                // The fraction is 0 while the range is 0, such as before a range is captured or
                // when the app bar cannot scroll; otherwise y -100 over 200 gives 0.5.
                float percentage = mTotalScrollRange == 0 ? 0f : (-dependency.getY()) / mTotalScrollRange;
                float percentageY = mMoveYInterpolator.getInterpolation(percentage);
                float percentageX = mMoveXInterpolator.getInterpolation(percentage);
                AnimHelper.setViewY(headView, mImageOriginalY, mImageFinalY - mImageScaleSize, percentageY);
                AnimHelper.scaleView(headView, mImageOriginalSize, mImageFinalSize, percentage);

                AnimHelper.setViewX(headView, mImageOriginalX, mImageFinalX - mImageScaleSize, percentageX);

                // The second child must be a LinearLayout that has a view at index 1, because that
                // inner view is the one faded.
                LinearLayout llName = (LinearLayout) child.getChildAt(1);
                getNameOriginalData(llName);
                // The name group uses the same curved fractions as the logo, so both move in step;
                // its x end has no scale offset because it is not scaled.
                AnimHelper.setViewY(llName, mTvNameOriginalY, mTvNameFinalY, percentageY);
                AnimHelper.setViewX(llName, mTvNameOriginalX, mTvNameFinalX, percentageX);
                // The fade uses the linear fraction, so the inner view reaches half alpha at half
                // the scroll range.
                AnimHelper.setAlpha(llName.getChildAt(1), 1.0f, 0.0f, percentage);

            }
        }
        return true;
    }

    private void getHeadOriginalData(FrameLayout headView, AppBarLayout appBarLayout) {
        // Fields still at 0 are read from the current layout, so values are captured on the first
        // call that yields non-zero numbers and kept afterwards.
        if (mTotalScrollRange == 0) {
            mTotalScrollRange = appBarLayout.getTotalScrollRange();
        }
        if (mImageOriginalSize == 0) {
            mImageOriginalSize = headView.getRight() - headView.getLeft();
        }
        if (mImageOriginalX == 0) {
            mImageOriginalX = headView.getX();
        }
        if (mImageOriginalY == 0) {
            mImageOriginalY = headView.getY();
        }
        if (mImageFinalY == 0) {
            // Centres the final-size image in the toolbar using integer division.
            mImageFinalY = (mToolBarHeight - mImageFinalSize) / 2;
        }
        if (mImageScaleSize == 0) {
            // Half the size difference is the margin subtracted from both end coordinates of the
            // image.
            mImageScaleSize = (float) (mImageOriginalSize - mImageFinalSize) * 1.0f / 2.0f;
        }

    }

    private void getNameOriginalData(LinearLayout llName) {
        if (mTvNameOriginalHeight == 0) {
            mTvNameOriginalHeight = llName.getBottom() - llName.getTop();
        }
        if (mTvNameOriginalX == 0) {
            mTvNameOriginalX = llName.getX();
        }
        if (mTvNameOriginalY == 0) {
            mTvNameOriginalY = llName.getY();
        }
        if (mTvNameFinalY == 0) {
            // Centres the group's measured height in the toolbar, e.g. 112 and 40 give 36.
            mTvNameFinalY = (mToolBarHeight - mTvNameOriginalHeight) / 2;
        }
    }
}
