/*
 * A ViewGroup that places children left to right and starts a new row when the next child would
 * exceed the available width. onMeasure measures each child with its margins, groups them into
 * rows in mAllViews, and records each row's height in mLineHeight. onLayout then places the
 * children from those two lists. So layout depends on the most recent measure pass. Children must
 * carry MarginLayoutParams, which the two generate methods provide for XML and default cases.
 */
package com.quavoro.qyngcom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    private String TAG = "TAG";

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row lists are rebuilt on every measure pass, so rows from earlier passes cannot leak
        // into layout.
        mAllViews.clear();
        mLineHeight.clear();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);


        int lineWidth = 0;
        int lineHeight = 0;
        int childHeight = 0;
//记录内容的宽和高
        int realWidth = 0;
        int realHeight = 0;
        //记录每一行的所有的view
        List<View> lineViews = new ArrayList<View>();

        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            //测量子View的宽和高
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            //得到LayoutParams
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();
//子view占据的宽度
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            //子view占据的高
            childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // GONE children take no space, but they are still added to a row. onLayout skips them.
            if (child.getVisibility() == View.GONE) {
                childWidth = 0;
                childHeight = 0;
            }

            //换行时候
            if (lineWidth + childWidth > widthSize) {
//对比得到最大宽度
                realWidth = Math.max(realWidth, lineWidth);
//叠加当前高度
                realHeight += lineHeight;
//记录行
                mAllViews.add(lineViews);
                mLineHeight.add(lineHeight);
                //记录下一行的宽度
                lineWidth = childWidth;
                lineHeight = childHeight;
//记录下一行的第一个view
                lineViews = new ArrayList<View>();
                lineViews.add(child);
            } else {// 叠加当前宽度，

                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
                //开始记录下一个view
                lineViews.add(child);
            }
//最后一个mAllViews
            if (i == cCount - 1) {
                realHeight += lineHeight;
                realWidth = Math.max(realWidth, lineWidth);
            }
        }
        // The row still open when the loop ends is stored here. With no children, this stores one
        // empty row of height 0.
        mLineHeight.add(lineHeight);
        mAllViews.add(lineViews);
        //设置宽高
        setMeasuredDimension(widthMode != MeasureSpec.EXACTLY ? realWidth : widthSize, heightMode == MeasureSpec.EXACTLY ? heightSize : realHeight);

    }

    //  记录所有的views
    private List<List<View>> mAllViews = new ArrayList<List<View>>();
    //记录每行的高度
    private List<Integer> mLineHeight = new ArrayList<Integer>();

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        List<View> lineViews = new ArrayList<View>();

        int lineCount = mAllViews.size();
//记录当前的x轴，y轴的位置
        int curLeft = 0;
        int curTop = 0;
        // Rows stack from the top at y = 0, each as tall as its tallest child, and every row
        // starts again at x = 0.
        for (int i = 0; i < lineCount; i++) {
//得到对应的行
            lineViews = mAllViews.get(i);
//  得到对应的行高
            int lineHeight = mLineHeight.get(i);

            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
//判读是否显示
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();
//计算childView的left,top,right,bottom
                int lc = curLeft + lp.leftMargin;
                int tc = curTop + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();

                child.layout(lc, tc, rc, bc);

                // The x position advances by the child's full margin-inclusive width, the same
                // amount onMeasure counted.
                curLeft += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            curLeft = 0;
            curTop += lineHeight;
        }
    }


    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get MarginLayoutParams, which keeps the casts in onMeasure
        // and onLayout valid.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
