/*
 * Renders a list of bank accounts from the fragment arguments into the shared fragment_jxs_info
 * layout. Each account's block is built through JxsInfoRows; when no accounts are given, the
 * no-data empty view is shown instead.
 */
package com.quavoro.qyngcom.ui.circle.fragment;

import android.widget.LinearLayout;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.BaseFragment;
import com.quavoro.qyngcom.bean.CircleBankModel;
import com.quavoro.qyngcom.ui.com.EmptyLayout;

import java.util.List;

/**
 * 扩展信息 tab of the distributor detail: the bank accounts passed under "dataes_key".
 */
public class JxsBankInfoFragment extends BaseFragment {

    @Override
    protected int initViewLayoutId() {
        return R.layout.fragment_jxs_info;
    }

    @Override
    protected void initView() {
        LinearLayout llInfo = findViewById(R.id.ll_info);
        List<CircleBankModel> banks = getArguments() != null
                ? (List<CircleBankModel>) getArguments().getSerializable("dataes_key") : null;
        // Several cases land here: no arguments bundle, no value under the key, or an empty list.
        // The return skips building any rows.
        if (banks == null || banks.isEmpty()) {
            setEmptyViewAttr(1, R.drawable.ic_default_no_data, "暂无银行信息");
            showEmptyView(EmptyLayout.TYPE_NO_DATA);
            return;
        }
        for (int i = 0; i < banks.size(); i++) {
            CircleBankModel bank = banks.get(i);
            // Titles are numbered from one, so the first account is titled 银行账户1. Each account
            // adds one title and then three rows.
            JxsInfoRows.addTitle(llInfo, "银行账户" + (i + 1));
            JxsInfoRows.addRow(llInfo, "开户银行", bank.getOpenBank());
            JxsInfoRows.addRow(llInfo, "银行账号", bank.getBankAccount());
            JxsInfoRows.addRow(llInfo, "账户名称", bank.getAccountName());
        }
    }
}
