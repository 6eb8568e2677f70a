/*
 * Drives a collapsing header: a CoordinatorLayout behavior on a LinearLayout watches the sibling
 * AppBarLayout and, each time it moves, turns the scroll offset into fractions that move, shrink
 * and fade the layout's two children. End sizes and positions come from dimension resources in the
 * constructor. Start positions and the scroll range are captured lazily from the current layout on
 * each change callback and then reused. The first child (a FrameLayout logo) slides and scales
 * toward the toolbar, while the second (a TextView name) rises part of the way and fades out
 * faster.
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
import android.widget.TextView;

import com.quavoro.qyngcom.R;

/**
 * 自定义Behaavior
 */
public class JXSBehavior extends CoordinatorLayout.Behavior<LinearLayout> {
    Context mContext;
    private AccelerateInterpolator mMoveXInterpolator;
    private DecelerateInterpolator mMoveYInterpolator;

    //toolbar高度
    private int mToolBarHeight;
    //logo初始x坐标
    private float mImageOriginalX;
    //logo初始y坐标
    private float mImageOriginalY;
    //logo初始大小
    private int mImageOriginalSize;
    //logo结束大小
    private int mImageFinalSize;
    //logo结束x坐标
    private float mImageFinalX;
    //logo结束y坐标
    private float mImageFinalY;
    //logo大小差
    private float mImageScaleSize;
    //AppBarLayou最大滚动距离
    private int mTotalScrollRange;

    //文字初始x坐标
    private float mTvNameOriginalX;
    //文字初始y坐标
    private float mTvNameOriginalY;
    //文字初始高度
    private int mTvNameOriginalHeight;
    //文字最终x坐标
    private float mTvNameFinalX;
    //文字最终y坐标
    private float mTvNameFinalY;

    /**
     * This two-argument form is the one CoordinatorLayout uses when it inflates a behavior named
     * in a layout attribute.
     */
    public JXSBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initData();
    }

    /**
     * description 初始化坐标、大小等数据
     */
    private void initData() {
        // getDimensionPixelSize rounds each dimension to whole pixels, so these end values are
        // fixed for the current configuration.
        mImageFinalSize = mContext.getResources().getDimensionPixelSize(R.dimen.avatar_final_size);
        mImageFinalX = mContext.getResources().getDimensionPixelSize(R.dimen.avatar_final_x);
        mToolBarHeight = mContext.getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        mTvNameFinalX = mContext.getResources().getDimensionPixelSize(R.dimen.avatar_final_title_x);

        // With default factors, decelerate maps t to 1-(1-t)^2 and accelerate maps t to t^2, so at
        // t = 0.5 the vertical move is at 0.75 and the horizontal move is at 0.25, which gives a
        // curved path.
        mMoveYInterpolator = new DecelerateInterpolator();
        mMoveXInterpolator = new AccelerateInterpolator();
    }


    /**
     * description 判断是否需要处理的我们的自定义跟随行为
     *
     * @param parent     父布局
     * @param child      我们自定义布局view
     * @param dependency 我们自定义布局需要观察的view，这里即AppBarLayout
     * @return boolean
     */
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, LinearLayout child, View dependency) {
        // Returning true for any AppBarLayout makes CoordinatorLayout call onDependentViewChanged
        // whenever that view moves or resizes.
        if (dependency instanceof AppBarLayout) {
            return true;
        }
        return false;
    }

    /**
     * description 处理真正的跟随效果
     *
     * @param parent     父布局
     * @param child      我们自定义布局view
     * @param dependency 我们自定义布局需要观察的view，这里即AppBarLayout
     * @return boolean
     */
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, LinearLayout child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            // The layout must have a FrameLayout at index 0 and a TextView at index 1, or these
            // casts throw ClassCastException.
            FrameLayout headView = (FrameLayout) child.getChildAt(0);

            // This must run before the fraction below, because mTotalScrollRange is filled here on
            // the first call.
            getHeadOriginalData(headView, (AppBarLayout) dependency);

            TextView nameView = (TextView) child.getChildAt(1);
            getNameOriginalData(nameView);

            // The app bar's y is 0 when expanded and negative while collapsing, e.g. y -150 with
            // range 300 gives 0.5.
            float percentage = (-dependency.getY()) / mTotalScrollRange;

            // The logo stays put for the first tenth of the scroll: y -15 of 300 gives 0.05 and
            // becomes 0, while y -30 jumps straight to 0.1.
            if (0.1f > percentage) {
                percentage = 0;
            }

            float percentageY = mMoveYInterpolator.getInterpolation(percentage);//监听滑动距离 是下拉还是上移 百分比
            float percentageX = mMoveXInterpolator.getInterpolation(percentage);//percentage是滑动了总距离的百分之多少

            // The name runs at twice the scroll rate, capped at 1, so y -150 of 300 already gives
            // p = 1 and it is fully faded at half the range.
            float p = (-2.0f * dependency.getY()) / mTotalScrollRange;
            if (p > 1) {
                p = 1;
            }
            float tvNameP = mMoveYInterpolator.getInterpolation(p);
            AnimHelper.setAlpha(nameView, 1.0f, 0.0f, tvNameP);
            // Only three fifths of p is used, so the name covers at most 0.6 of the way toward its
            // toolbar-centred y.
            AnimHelper.setViewY(nameView, mTvNameOriginalY, mTvNameFinalY, p * 3.0f / 5.0f);

            //移动y坐标
            AnimHelper.setViewY(headView, mImageOriginalY, mImageFinalY - mImageScaleSize, percentageY);
            //移动x坐标
            AnimHelper.setViewX(headView, mImageOriginalX, mImageFinalX - mImageScaleSize, percentageX);


            // Size uses the linear fraction, while the two moves follow the interpolated curves.
            AnimHelper.scaleView(headView, mImageOriginalSize, mImageFinalSize, percentage);

        }
        // True is returned even for other dependencies, telling CoordinatorLayout that the child
        // changed.
        return true;
    }


    /**
     * description 初始化logo的初始位置，大小等数据
     *
     * @param headView     需要处理的view，这里即logo
     * @param appBarLayout 我们自定的AppBarLayout
     */
    private void getHeadOriginalData(FrameLayout headView, AppBarLayout appBarLayout) {
        // Each value is taken only while its field is still 0, so the first non-zero reading is
        // kept; a value that is really 0 is read again on every call.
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
            // Centres the final logo in the toolbar using integer division, e.g. toolbar 112 and
            // size 60 give 26.
            mImageFinalY = (mToolBarHeight - mImageFinalSize) / 2;
        }
        if (mImageScaleSize == 0) {
            // Half the size difference, e.g. 120 shrinking to 60 gives 30, which is subtracted
            // from both end coordinates.
            mImageScaleSize = (float) (mImageOriginalSize - mImageFinalSize) * 1.0f / 2.0f;
        }

    }

    /**
     * description 初始名称的位置，大小等数据
     *
     * @param tvName 需要处理的view，这里即名称
     */
    private void getNameOriginalData(TextView tvName) {
        // Layout bounds give the height; the final y centres it in the toolbar, e.g. 112 and 40
        // give 36.
        if (mTvNameOriginalHeight == 0) {
            mTvNameOriginalHeight = tvName.getBottom() - tvName.getTop();
        }
        if (mTvNameOriginalX == 0) {
            mTvNameOriginalX = tvName.getX();
        }
        if (mTvNameOriginalY == 0) {
            mTvNameOriginalY = tvName.getY();
        }
        if (mTvNameFinalY == 0) {
            mTvNameFinalY = (mToolBarHeight - mTvNameOriginalHeight) / 2;
        }
    }
}
