/*
 * Builds the return form on top of OrderApplyBaseActivity: it supplies the layout, the order type,
 * the two organisation labels and the presenter, and forwards product-row answers to a
 * RefundProLayout. It adds a per-row return-type picker: the row reports its position, which is
 * stored in currentPos before the request, so the presenter's answer goes back to that row. Each
 * submitted line also carries the return type's code and name.
 */
package com.quavoro.qyngcom.ui.order;

import android.os.Bundle;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.ConfigModel;
import com.quavoro.qyngcom.bean.InventoryOrderDetailModel;
import com.quavoro.qyngcom.bean.InventoryProductModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.dto.ProFormDto;
import com.quavoro.qyngcom.presenter.PlaceOrderPresenterI;
import com.quavoro.qyngcom.presenter.impl.PlaceOrderPresenterImpl;
import com.quavoro.qyngcom.ui.order.interfaces.OnRefundProFormListener;
import com.quavoro.qyngcom.ui.order.widget.RefundProLayout;

import java.util.List;

/**
 * 退货申请单：退货机构、收货机构、配送方式，产品明细带退货类型（单价由财务复核时填写）。
 */
public class RefundApplyActivity extends OrderApplyBaseActivity implements OnRefundProFormListener {

    private RefundProLayout proLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached after super.onCreate, which may already have rebuilt a draft's rows through
        // initProForm and the lazy lookup below.
        proLayout().setOnProFormListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_apply;
    }

    @Override
    protected OrderType getOrderType() {
        return OrderType.退货申请单;
    }

    @Override
    protected PlaceOrderPresenterI createPresenter() {
        return new PlaceOrderPresenterImpl(this);
    }

    @Override
    protected String[] getOrgNames() {
        return new String[]{"退货机构", "收货机构"};
    }

    /**
     * Lazy, because the first call can come from initProForm during super.onCreate, right after
     * setContentView.
     */
    private RefundProLayout proLayout() {
        if (proLayout == null) {
            proLayout = (RefundProLayout) findViewById(R.id.pro_layout);
        }
        return proLayout;
    }

    @Override
    protected List<ProFormDto> getProFormData() {
        return proLayout().getProFormData();
    }

    @Override
    protected boolean checkProForm() {
        return proLayout().checkForm();
    }

    @Override
    protected void initProForm(List<ProFormDto> proFormDtos) {
        proLayout().initForm(proFormDtos);
    }

    @Override
    protected InventoryOrderDetailModel toDetail(ProFormDto dto) {
        InventoryOrderDetailModel detail = super.toDetail(dto);
        // toDetail runs in submit only after checkProForm has returned true.
        detail.setRefundTypeCode(dto.getRefundType().getKey());
        detail.setRefundTypeName(dto.getRefundType().getValue());
        return detail;
    }

    @Override
    public void onSelectRefundType(int position, ConfigModel refundType) {
        // Records the row before asking, as the base class does for its own product pickers.
        currentPos = position;
        presenter.getRefundType(refundType == null ? null : refundType.getKey());
    }

    @Override
    public void onGetRefundType(ConfigModel refundType) {
        // Overrides the base class's empty handler; the answer goes to the row stored in
        // currentPos.
        proLayout().setRefundType(currentPos, refundType);
    }

    @Override
    public void onGetProStyle(ConfigModel proStyle) {
        proLayout().setProStyle(currentPos, proStyle);
    }

    @Override
    public void onGetProduct(InventoryProductModel product) {
        proLayout().setProduct(currentPos, product);
    }

    @Override
    public void onGetProSpecifications(InventoryProductModel spec) {
        proLayout().setProSpecifications(currentPos, spec);
    }
}
