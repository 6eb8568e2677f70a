/*
 * Wraps a ListViewFinal and an EmptyView, each inside its own RefreshLayout, inflated into this
 * view. It listens to both refresh containers and to the list's load-more events, and relays them
 * to one OnLoadListener. Callers end a pull refresh with HeadRrefreshEnd and a page load with
 * FootRrefreshEnd, and both set the list's load-more lock to false. showEmptyView keeps exactly
 * one container visible.
 */
package com.quavoro.qyngcom.widget.ListView;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ui.EmptyView;
import com.quavoro.qyngcom.widget.RefreshLayout;

public class mListView extends BaseListView
        implements SwipeRefreshLayout.OnRefreshListener, OnloadMoreListener {

    Context context;
    /**
     * 下拉刷新控件
     */
    RefreshLayout swipe_refresh;
    /**
     * 空白数据状态下拉刷新效果
     */
    RefreshLayout swipe_refresh_empty;
    /**
     * mListView布局
     */
    View imListView;
    /**
     * ListView对象
     */
    ListViewFinal listview;
    /**
     * 空布局
     */
    EmptyView emptyView;
    /**
     * 回调接口
     */
    OnLoadListener onLoadListener;

    public mListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public mListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // With a non-null root, inflate attaches the layout to this view and returns this view, so
        // the lookups below search its new children.
        imListView = LayoutInflater.from(context).inflate(R.layout.ui_widget_listview, this);
        swipe_refresh = (RefreshLayout) imListView.findViewById(R.id.swipe_refresh);
        swipe_refresh_empty = (RefreshLayout) imListView.findViewById(R.id.swipe_refresh_empty);
        listview = (ListViewFinal) imListView.findViewById(R.id.listviewfinal);
        emptyView = (EmptyView) imListView.findViewById(R.id.empty);
        // Both containers report to onRefresh, so pulling on the empty page refreshes as well.
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh_empty.setOnRefreshListener(this);
        listview.setOnLoadMoreListener(this);
        listview.setNoLoadMoreHideView(true);
        listview.onLoadMoreComplete();
    }

    public ListView getListView() {
        return listview;
    }

    /**
     * 设置空记录标题
     */
    public void setEmptyTitel(String s) {
        emptyView.setTextPoint(s);
    }

    public void setEmptyTitel(SpannableString styledText) {
        emptyView.setTextPoint(styledText);
    }

    /**
     * 设置空记录图标
     */
    public void setEmptyImage(int id) {
        emptyView.setImgPoint(id);
    }

    /**
     * 显示空记录页面
     */
    public void showEmptyView(boolean flag) {
        // true shows the empty container and hides the list one; false does the reverse.
        if (flag) {
            swipe_refresh_empty.setVisibility(VISIBLE);
            swipe_refresh.setVisibility(GONE);
        } else {
            swipe_refresh_empty.setVisibility(GONE);
            swipe_refresh.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置是否加载更多
     */
    public void setHasLoadMore(boolean flag) {
        listview.setHasLoadMore(flag);
    }

    @Override
    public void EnableHeadRrefresh(boolean b) {
        // Both containers get the same setting, so the empty page and the list behave alike.
        swipe_refresh.setRefresh(b);
        swipe_refresh_empty.setRefresh(b);
    }

    @Override
    public void EnableFootLoadMore(boolean b) {
        listview.setmEnableLoadMore(b);
    }

    @Override
    public void onRefresh() {
        // A pull refresh turns paging back on and sets the load-more lock while the refresh runs.
        // HeadRrefreshEnd sets it back to false.
        listview.setHasLoadMore(true);
        listview.setmLoadMoreLock(true);
        if (onLoadListener != null)
            onLoadListener.HeadRefresh();
    }

    @Override
    public void loadMore() {
        // Until setOnLoadListener is called, these events are dropped.
        if (onLoadListener != null)
            onLoadListener.loadMore();
    }

    @Override
    public void onScroll(int firstItemNum) {
        if (onLoadListener != null)
            onLoadListener.onScroll(firstItemNum);
    }

    /**
     * 设置回调
     */
    public void setOnLoadListener(mListView.OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        if (listview != null)
            listview.setAdapter(adapter);
    }

    /**
     * 回调接口
     */
    public interface OnLoadListener {
        /**
         * 头部刷新
         */
        void HeadRefresh();

        /**
         * 加载更多
         */
        void loadMore();

        /**
         * 滚动发生时
         */
        void onScroll(int position);
    }

    /**
     * 头部刷新结束
     */
    @Override
    public void HeadRrefreshEnd() {
        // Both spinners stop, since either container may be the one showing.
        swipe_refresh.setRefreshing(false);
        swipe_refresh_empty.setRefreshing(false);
        listview.setmLoadMoreLock(false);
    }

    /**
     * 底部刷新结束
     */
    @Override
    public void FootRrefreshEnd() {
        // The completion state is applied first and the lock is cleared afterward.
        listview.onLoadMoreComplete();
        listview.setmLoadMoreLock(false);
    }

    /**
     * 手动开启下拉刷新
     */
    public void setHeadRrefresh(){
        // Only starts the spinners. This method itself calls neither onRefresh nor the listener.
        swipe_refresh.setRefreshing(true);
        swipe_refresh_empty.setRefreshing(true);
    }
}
