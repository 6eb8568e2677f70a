/*
 * A ScrollView that adds a loading footer under its content and calls
 * onScrollBottomListener.onBottom when scrolled to the end, once per load. On the first layout
 * pass the footer is inflated and, if the first child is a LinearLayout, appended to it hidden.
 * Reaching the bottom shows the footer and sets isLoading, which blocks further calls until
 * stopLoadMore clears it.
 */
package com.quavoro.qyngcom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.quavoro.qyngcom.R;

public class ScrollViewLoadMore  extends ScrollView {

    private Context context;
    private View footView;


    public ScrollViewLoadMore(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ScrollViewLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();

    }

    public ScrollViewLoadMore(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // footView is null only until the first layout, so the footer is inflated and added just
        // once.
        if(footView ==null){
            footView = View.inflate(context,R.layout.footviewloading,null);
            View childView = getChildAt(0);
            if(childView!=null){
                // For any other child type, the footer is inflated but never attached, and its
                // visibility changes show nothing.
                if(childView instanceof LinearLayout){
                    LinearLayout childGroup = (LinearLayout) childView;
                    childGroup.addView(footView);
                    footView.setVisibility(GONE);
                }
            }
        }
    }


    onScrollBottomListener bottomListener;
    private boolean isLoading;

    public void setOnScrollBottomListener(onScrollBottomListener bottomListener) {
        this.bottomListener =  bottomListener;
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // 判断是否滑到了底部
        if (getHeight() + getScrollY() >= getChildAt(0).getMeasuredHeight()) {
            //加载更多
            if(bottomListener!=null && !isLoading){
                // Example: with a height of 800, a scrollY of 1200 and a child height of 2000,
                // 2000 ≥ 2000 fires the load. The flag is set first, so further scroll events at
                // the bottom don't call onBottom again.
                isLoading = true;
                footView.setVisibility(View.VISIBLE);
                bottomListener.onBottom();
            }
        }
    }


    public interface onScrollBottomListener {
        public void onBottom();
    }


    private void init(){

    }

    /**
     * Must be called when loading ends, or onBottom never fires again. It relies on a layout pass
     * having created footView. INVISIBLE, unlike the initial GONE, keeps the footer's height in
     * the layout.
     */
    public void stopLoadMore(){
        isLoading = false;
        footView.setVisibility(View.INVISIBLE);//不销毁底部
    }



}
