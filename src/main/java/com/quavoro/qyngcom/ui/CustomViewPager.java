/*
 * ViewPager that fixes its size to a width-to-height ratio, 2.5 by default. When exactly one side
 * is measured EXACTLY, onMeasure derives the other side from that ratio.
 */
package com.quavoro.qyngcom.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自定义viewPager重写一下onMeasure():  按宽高比(默认 2.5 : 1)计算尺寸
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //宽除以高的值
    private float ratio = 2.5f;//默认2.5f

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int hightMode = MeasureSpec.getMode(heightMeasureSpec);

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY
                && hightMode != MeasureSpec.EXACTLY && ratio != 0) {

            // Adding 0.5 rounds: an exact width of 1000 with ratio 2.5 gives 400.5, stored as a
            // height of 400.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    (int) (sizeWidth / ratio + 0.5f), MeasureSpec.EXACTLY);

        } else if (widthMode != MeasureSpec.EXACTLY
                && hightMode == MeasureSpec.EXACTLY && ratio != 0) {

            // An exact height of 300 with ratio 2.5 gives 750.5, so the width becomes 750. When
            // both or neither side is exact, or the ratio is 0, the specs pass through unchanged.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    (int) (sizeHeight * ratio + 0.5f), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
