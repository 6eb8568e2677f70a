/*
 * Shows the trace list layout and configures its list view. It sets a one-dp divider, registers
 * this fragment as the load listener, enables foot load-more and head refresh, and then calls
 * setHeadRrefresh.
 */
package com.quavoro.qyngcom.ui.trace.v2.fragment;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.BaseFragment;
import com.quavoro.qyngcom.utils.DisplayUtil;
import com.quavoro.qyngcom.widget.ListView.mListView;

/**
 * 追溯流水列表界面 Fragment
 */
public class TraceListFragment extends BaseFragment implements mListView.OnLoadListener {

    public mListView listview;

    @Override
    protected int initViewLayoutId() {
        return R.layout.fragment_trace_v2_list;
    }

    @Override
    protected void initView() {
        super.initView();
        listview = (mListView) findViewById(R.id.listview);

        /**
         * 刷新参数设置
         */
        listview.getListView().setDividerHeight(DisplayUtil.dip2px(getContext(), 1));

        listview.setOnLoadListener(this);
        listview.EnableFootLoadMore(true);
        listview.EnableHeadRrefresh(true);
        listview.setHeadRrefresh();
    }



    @Override
    public void onScroll(int scrollY) {

    }



    @Override
    public void HeadRefresh() {

    }


    @Override
    public void loadMore() {

    }
}
