package com.quavoro.qyngcom.ui.circle;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.BaseFragment;
import com.quavoro.qyngcom.ui.com.EmptyLayout;

/**
 * 拜访记录 tab of the retailer detail. No request reads visit records, so the tab shows its empty
 * state.
 */
public class LssVistInfoFragment extends BaseFragment {

    public static LssVistInfoFragment getInstance() {
        return new LssVistInfoFragment();
    }

    @Override
    protected int initViewLayoutId() {
        return R.layout.fragment_lss_visit_info;
    }

    @Override
    protected void initView() {
        setEmptyViewAttr(1, R.drawable.ic_default_no_data, "暂无拜访记录");
        showEmptyView(EmptyLayout.TYPE_NO_DATA);
    }
}
