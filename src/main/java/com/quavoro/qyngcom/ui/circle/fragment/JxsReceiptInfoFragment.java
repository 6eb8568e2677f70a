/*
 * Renders the receiving addresses from the fragment arguments as numbered blocks of four rows
 * through JxsInfoRows. When none are given, the no-data empty view is shown with its own text.
 */
package com.quavoro.qyngcom.ui.circle.fragment;

import android.widget.LinearLayout;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.BaseFragment;
import com.quavoro.qyngcom.bean.CircleAddressModel;
import com.quavoro.qyngcom.ui.com.EmptyLayout;

import java.util.List;

/**
 * 收货信息 tab of the distributor detail: the receiving addresses passed under "dataes_key".
 */
public class JxsReceiptInfoFragment extends BaseFragment {

    @Override
    protected int initViewLayoutId() {
        return R.layout.fragment_jxs_info;
    }

    @Override
    protected void initView() {
        LinearLayout llInfo = findViewById(R.id.ll_info);
        List<CircleAddressModel> addresses = getArguments() != null
                ? (List<CircleAddressModel>) getArguments().getSerializable("dataes_key") : null;
        // Several cases come here: no arguments, no value under the key, or an empty list. The
        // return keeps the layout free of rows.
        if (addresses == null || addresses.isEmpty()) {
            setEmptyViewAttr(1, R.drawable.ic_default_no_data, "暂无收货信息");
            showEmptyView(EmptyLayout.TYPE_NO_DATA);
            return;
        }
        for (int i = 0; i < addresses.size(); i++) {
            CircleAddressModel address = addresses.get(i);
            // Numbering starts at one, so the second address is titled 收货地址2. Its last row reuses
            // the same label text as the title prefix.
            JxsInfoRows.addTitle(llInfo, "收货地址" + (i + 1));
            JxsInfoRows.addRow(llInfo, "收货人", address.getName());
            JxsInfoRows.addRow(llInfo, "联系电话", address.getTel());
            JxsInfoRows.addRow(llInfo, "备用电话", address.getTel2());
            JxsInfoRows.addRow(llInfo, "收货地址", address.getAddress());
        }
    }
}
