/*
 * Fills the shared info layout with one label-value row per field of a single CircleBaseInfo read
 * from the arguments, through JxsInfoRows.addRow. When the object is absent, the no-data empty
 * view is shown instead.
 */
package com.quavoro.qyngcom.ui.circle.fragment;

import android.widget.LinearLayout;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.BaseFragment;
import com.quavoro.qyngcom.bean.CircleBaseInfo;
import com.quavoro.qyngcom.ui.com.EmptyLayout;

/**
 * 基础信息 tab of the distributor detail: the CircleBaseInfo passed under "dataes_key".
 */
public class JxsBaseInfoFragment extends BaseFragment {

    @Override
    protected int initViewLayoutId() {
        return R.layout.fragment_jxs_info;
    }

    @Override
    protected void initView() {
        LinearLayout llInfo = findViewById(R.id.ll_info);
        CircleBaseInfo info = getArguments() != null ? (CircleBaseInfo) getArguments().getSerializable("dataes_key") : null;
        // Unlike the list tabs, this branch sets no custom text or image before showing the empty
        // view.
        if (info == null) {
            showEmptyView(EmptyLayout.TYPE_NO_DATA);
            return;
        }
        // Rows appear in the order of these calls, because each addRow appends to the end of
        // llInfo.
        JxsInfoRows.addRow(llInfo, "客户名称", info.getName());
        JxsInfoRows.addRow(llInfo, "客户类型", info.getCircleGroupType());
        JxsInfoRows.addRow(llInfo, "客户等级", info.getCircleLevel());
        JxsInfoRows.addRow(llInfo, "负责人", info.getUserName());
        JxsInfoRows.addRow(llInfo, "职务", info.getPostName());
        JxsInfoRows.addRow(llInfo, "联系电话", info.getTel());
        // Province, city and area are joined with no separator, so 广东省, 深圳市 and 南山区 show as
        // 广东省深圳市南山区.
        JxsInfoRows.addRow(llInfo, "所在地区", info.getProvince() + info.getCity() + info.getArea());
        JxsInfoRows.addRow(llInfo, "详细地址", info.getAddress());
        JxsInfoRows.addRow(llInfo, "经营产品", info.getSaleProduct());
        JxsInfoRows.addRow(llInfo, "税号", info.getTaxCode());
        JxsInfoRows.addRow(llInfo, "所属组织", info.getFramework());
    }
}
