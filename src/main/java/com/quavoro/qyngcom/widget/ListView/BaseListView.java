package com.quavoro.qyngcom.widget.ListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * A list with pull-down refresh at its head and load-more at its foot, as a view to put in a
 * layout; mListView is the app's one.
 */
public abstract class BaseListView extends FrameLayout {

    public BaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 是否允许下拉刷新
     */
    public abstract void EnableHeadRrefresh(boolean b);

    /**
     * 是否允许上拉加载更多
     */
    public abstract void EnableFootLoadMore(boolean b);

    /**
     * 下拉刷新结束
     */
    public abstract void HeadRrefreshEnd();

    /**
     * 加载更多结束
     */
    public abstract void FootRrefreshEnd();

    public abstract void setAdapter(BaseAdapter adapter);
}
