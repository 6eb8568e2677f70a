/*
 * Base for the activation list fragments: it inflates the list layout, finds the mListView, gives
 * it a 1dp divider, registers itself as the load listener and starts the header refresh state. Its
 * load callbacks do nothing, so subclasses override HeadRefresh and loadMore, and their initView
 * must call this one first, because it assigns listview.
 */
package com.quavoro.qyngcom.ui.activation.fragment;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.BaseFragment;
import com.quavoro.qyngcom.utils.DisplayUtil;
import com.quavoro.qyngcom.widget.ListView.mListView;

public class ListBaseFragment extends BaseFragment implements mListView.OnLoadListener {
    public mListView listview;

    @Override
    protected int initViewLayoutId() {
        return R.layout.fragment_activation_list;
    }

    @Override
    protected void initView() {
        super.initView();
        listview = (mListView) findViewById(R.id.listview);
        listview.getListView().setDividerHeight(DisplayUtil.dip2px(getContext(), 1));
        listview.setOnLoadListener(this);
        listview.EnableFootLoadMore(true);
        listview.EnableHeadRrefresh(true);
        listview.setHeadRrefresh();
    }

    @Override
    public void HeadRefresh() {

    }

    @Override
    public void loadMore() {

    }

    @Override
    public void onScroll(int firstVisibleItem) {

    }
}
